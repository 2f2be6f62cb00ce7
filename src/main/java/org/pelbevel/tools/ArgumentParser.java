package org.pelbevel.tools;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Class that parses invocation arguments and calls their invocation methods.
 */
public class ArgumentParser {

    // ==========================================================================
    // Private members.
    //
    /**
     * An Optional instance on which to call the invocation method.
     */
    private Object instance;

    /**
     * An array of possible invocation arguments.
     */
    private String[][] potentialArguments;

    /**
     * An array of user specified invocation arguments.
     */
    private String[] arguments;

    /**
     * Prefix for arguments.
     */
    private static String argumentPrefix = "-";

    // ==========================================================================
    /**
     * Constructor using the current argument prefix.
     *
     * @param _potentialArguments array of potential arguments as described in
     *                            the static parseArguments method.
     * @param _arguments          array of given arguments that will be compared to the
     *                            potentials.
     */
    public ArgumentParser(Object _instance,
            String[][] _potentialArguments, String[] _arguments) {
        this(_instance, _potentialArguments, _arguments, argumentPrefix);
    }

    /**
     * Constructor.
     *
     * @param _potentialArguments array of potential arguments as described in
     *                            the static parseArguments method.
     * @param _arguments          array of given arguments that will be compared to the
     *                            potentials.
     * @param _argumentPrefix     Prefix of arugments e.g. -option1
     */
    public ArgumentParser(Object _instance,
            String[][] _potentialArguments, String[] _arguments, String _argumentPrefix) {
        instance = _instance;
        potentialArguments = _potentialArguments.clone();
        arguments = _arguments.clone();
        // This assigns the shared static prefix, so the prefix used by every instance and by the
        // static three-argument parseArguments is the one from the last constructor call.
        argumentPrefix = _argumentPrefix;
    }

    // ==========================================================================
    /**
     * Parse the user specified invocation parameters.
     *
     * @return true if a processed option requests to abort
     */
    public boolean parseArguments()
            throws NoSuchMethodException, InvocationTargetException,
            IllegalAccessException, ArgumentNotFoundException {
        return parseArguments(instance, potentialArguments, arguments, argumentPrefix);
    }

    // ==========================================================================
    /**
     * Parses the given arguments using the current argument prefix, see
     * {@link #parseArguments(Object, String[][], String[], String)}.
     *
     * @param _potentialArguments array of potential arguments.
     * @param _arguments          array of given arguments that will be compared to the
     *                            potentials.
     * @return true if a processed option requests to abort
     */
    public static boolean parseArguments(Object _instance,
            String[][] _potentialArguments, String[] _arguments)
            throws NoSuchMethodException, InvocationTargetException,
            IllegalAccessException, ArgumentNotFoundException {

        return parseArguments(_instance, _potentialArguments, _arguments, argumentPrefix);
    }

    // ==========================================================================
    /**
     * This method provides a command line options handling. For every
     * potential argument you have to provide an array containing the following
     * elements:
     * <ul>
     * <li>a short form of the option without prefix, e.g. h</li>
     * <li>a long form of the option without prefix, e.g. help</li>
     * <li>the invocation method name (public)</li>
     * <li>the number of parameters for the invocation function</li>
     * <li>an extra flag indicating if after processing this option execution shall
     * be aborted</li>
     * <li>a description of the option used by toString()</li>
     * </ul>
     * An option without parameters invokes {@code method()}, otherwise
     * {@code method(String[] _args)} is invoked with the following arguments.
     *
     * @param _potentialArguments array of potential arguments as described above.
     * @param _arguments          array of given arguments that will be compared to the
     *                            potentials.
     * @return true if a processed option requests to abort
     */
    public static boolean parseArguments(Object _instance,
            String[][] _potentialArguments, String[] _arguments, String _argumentPrefix)
            throws NoSuchMethodException, InvocationTargetException,
            IllegalAccessException, ArgumentNotFoundException {

        int index = 0;
        boolean abort = false;
        Boolean enhanced = null;

        while (index < _arguments.length && !abort) {
            if (_arguments[index].startsWith(_argumentPrefix)) {
                boolean foundParameter = false;
                for (int i = 0; i < _potentialArguments.length && !foundParameter; i++) {
                    // The short form matches case-sensitively; the long form matches ignoring
                    // case, with a single or doubled prefix. With prefix "-" and a row starting
                    // {h, help}, the arguments -h, -help and --HELP all match, but -H does not.
                    if (_arguments[index].equals(_argumentPrefix + _potentialArguments[i][0])
                            || _arguments[index].equalsIgnoreCase(_argumentPrefix + _potentialArguments[i][1])
                            || _arguments[index].equalsIgnoreCase(_argumentPrefix + _argumentPrefix + _potentialArguments[i][1])) {
                        foundParameter = true;
                        // index now points at the first parameter of the option, which is where
                        // the copy loop below starts reading.
                        index++;

                        // get number of parameters of the apropriate method
                        int numberOfMethodParams = Integer.parseInt(_potentialArguments[i][3]);
                        Class[] methodParameterClasses;
                        Object[] methodParameters;
                        if (numberOfMethodParams == 0) {
                            methodParameterClasses = new Class[0];
                            methodParameters = new Object[0];
                        } else {
                            methodParameterClasses = new Class[1];
                            methodParameters = new Object[1];
                            // All parameters go into one String[] argument, so the target must be
                            // declared method(String[]) whatever the count. If fewer arguments
                            // remain than declared, reading past the end throws
                            // ArrayIndexOutOfBoundsException.
                            String[] methodArguments = new String[numberOfMethodParams];
                            // to each parameter in the parameter array add the next parameter in
                            // the arguments
                            for (int j = 0; j < numberOfMethodParams; j++) {
                                methodArguments[j] = _arguments[index + j];
                            }
                            // set the String array as single argument
                            methodParameterClasses[0] = methodArguments.getClass();
                            methodParameters[0] = methodArguments;
                        }

                        // get the method and the invoke it on this object
                        // with the arguments
                        Method method =
                                _instance.getClass().getMethod(_potentialArguments[i][2], methodParameterClasses);
                        method.invoke(_instance, methodParameters);

                        // Skip the parameters just consumed so the next pass looks at the
                        // following option.
                        index += numberOfMethodParams;

                        // set the abort flag if the user function wants
                        if (Boolean.parseBoolean(_potentialArguments[i][4])) {
                            // Setting abort stops the outer loop and leaves any remaining
                            // arguments unprocessed.
                            abort = true;
                        }
                    }
                }
                if (!foundParameter) {
                    // index was not advanced, so this names the unmatched argument.
                    throw new ArgumentNotFoundException(_arguments[index]);
                }
            } else {
                index++;
            }
        }
        return abort;
    }

    // ==========================================================================
    @Override
    public String toString() {
        StringBuilder output = new StringBuilder();
        for (int i = 0; i < potentialArguments.length; i++) {
            // An empty short form is replaced by four spaces so the long forms stay aligned. Each
            // row needs six columns because column 5 is read as the description. For example, the
            // row {h, help} gives "-h  --help", then the description.
            if (potentialArguments[i][0].length() == 0) {
                output.append("    ");
            } else {
                output.append(argumentPrefix);
                output.append(potentialArguments[i][0]);
                output.append("  ");
            }

            output.append(argumentPrefix);
            output.append(argumentPrefix + potentialArguments[i][1]);
            output.append("\n");
            output.append(potentialArguments[i][5]);
            output.append("\n\n");
        }
        return output.toString();
    }

    static public class ArgumentNotFoundException extends Exception {

        public ArgumentNotFoundException(String argumentValue) {
            super("Argument not found: " + argumentValue);
        }
    }

}
