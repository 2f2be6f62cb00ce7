package org.pelbevel.tools.math;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.LoggerContext;

/**
 * Calculation or expression parser and evaluator for easy use in models.
 */
public class Evaluator
{
	private static transient Logger  LOG                           = LogManager.getLogger(Evaluator.class);

	private static transient String  OPERATORS_EXPRESSION          = "(\\+|-|\\*|/|\\^)";
	/**
	 * The optional leading minus lets the native parser read "-12.3" as one number, so "3-2" is
	 * read as 3 followed by -2 with no operator between them.
	 */
	private static transient String  NUMBER_EXPRESSION             = "(-{0,1}[0-9]+(\\.[0-9]+){0,1}(?:E-{0,1}[0-9]+){0,1})";
	private static transient String  PARAMETER_PART_EXPRESSION     = "[\\p{Alpha}][\\w]*";
	private static transient String  PARAMETER_PART_SEPARATOR      = "\\.";

	private static transient String  SIMPLE_EXPRESSION             = NUMBER_EXPRESSION + OPERATORS_EXPRESSION + "{0,1}.*";
	/**
	 * Requires the name to be followed by an operator, bracket, parenthesis or the end, so
	 * function names like "abs" directly before "(" are not taken as parameters.
	 */
	private static transient String  SHORT_PARAMETER_EXPRESSION    = ".*?(" + PARAMETER_PART_EXPRESSION + ")(?=" + OPERATORS_EXPRESSION + "|\\]|\\)|$).*?";
	private static transient String  LONG_PARAMETER_EXPRESSION     = ".*?(?<![0-9.])(" + PARAMETER_PART_EXPRESSION + "(" + PARAMETER_PART_SEPARATOR + PARAMETER_PART_EXPRESSION + ")*)(?=" + OPERATORS_EXPRESSION + "|\\]|\\)|$).*?";
	/**
	 * The reluctant index group stops at the first "]", so nested array indices such as a[b[1]]
	 * are cut at the inner bracket.
	 */
	private static transient String  ARRAY_EXPRESSION              = ".*?(([\\p{Alpha}][\\w]*)\\[(.+?)\\]).*";
	/**
	 * The argument group holds no parentheses, so nested calls resolve the innermost call
	 * first; an empty name matches plain parentheses, handled as identity
	 * later.
	 */
	private static transient String  FUNCTIONAL_EXPRESSION         = ".*?([\\p{Alpha}]*\\(([^()]+)\\)).*";

	private static transient Pattern shortParameterExpression      = Pattern.compile(SHORT_PARAMETER_EXPRESSION);
	private static transient Pattern longParameterExpression       = Pattern.compile(LONG_PARAMETER_EXPRESSION);
	private static transient Pattern simpleExpressions             = Pattern.compile(SIMPLE_EXPRESSION);
	private static transient Pattern arrayExpressions              = Pattern.compile(ARRAY_EXPRESSION);
	private static transient Pattern functionalExpressions         = Pattern.compile(FUNCTIONAL_EXPRESSION);

    /**
     * Constructor.
     */
    public Evaluator()
    {
    	preInit();
    	init();
    	postInit();
    }

	/**
	 * Pre-initialise data.
	 */
	private void preInit()
	{
		//
		// Nothing to do here yet.
		//
	}

	/**
	 * Initialise data.
	 */
	private void init()
	{
		//
		// Nothing to do here yet.
		//
	}

	/**
	 * Post-initialise data.
	 */
	private void postInit()
	{
		//
		// Nothing to do here yet.
		//
	}

	/**
	 * Main test method.
	 *
	 * @param _args Command line arguments - ignored.
	 */
	public static void main(String[] _args)
    {
    	LoggerContext.getContext(false).setConfigLocation(URI.create("./config/log4j.xml"));
    	LOG.info("Logger initialised");

    	String                      expression = "1.5*abs(-12.3 + 0.3) + 3*(org.fzk1.my2Value+list[index]) + sign(-3)+ goals";
        HashMap<String, Double>     parameters = new HashMap<String, Double>();
        HashMap<String, double[]>   arrays     = new HashMap<String, double[]>();

        parameters.put("org.fzk1.my2Value", 5.0);
        parameters.put("index", 2.0);
        parameters.put("goals", 2.0);
        arrays.put("list", new double[] {1.0, 2.0, 3.0});

        System.out.println(evaluate(expression, parameters, arrays));

        StringBuilder builder = new StringBuilder();
        parameters = new HashMap<String, Double>();
        builder.append("org.fzk1.my2Value = 5.0");
        builder.append("\n");
        builder.append("index=2.0");
        builder.append("\n");
        builder.append("goals=2.0");
        builder.append("\n");
        builder.append("expression = 1.5*abs(-12.3 + 0.3) + 3*(org.fzk1.my2Value+list[index]) + sign(-3)+ goals");
        System.out.println(process(builder.toString(), parameters, arrays));
    }

	/**
	 * Simplest processing method. Just process a set of multiple expressions separated by linefeeds.
	 *
	 * Rules:
	 * 1. One line contains one assignment of the form name = expression.
	 * 2. The assigned value is stored as parameter and can be used in the following lines.
	 * 3. Parameter names are combinations of letters, numbers, and underscores, optionally separated by dots.
	 * 4. Unknown parameters and arrays are replaced by the value 1.0.
	 *
	 * Example:
     * org.fzk1.my2Value = 5.0
     * index = 2.0
     * goals = 2.0
     * expression = 1.5*abs(-12.3 + 0.3) + 3*(org.fzk1.my2Value + list[index]) + sign(-3) + goals
	 *
	 * @param _expressions Expressions separated by linefeeds.
	 *
	 * @return Result of last expression.
	 */
    public static synchronized double process(String _expressions)
    {
    	return process(_expressions.split("\n"));
    }

    /**
     * Process list of expressions with predefined parameters.
     *
     * @param _expressions List of expressions.
     * @param _parameters Prefilled parameters.
     *
     * @return Result of last expression.
     */
    public static synchronized double process(String _expressions, HashMap<String, Double> _parameters)
    {
    	return process(_expressions.split("\n"), _parameters);
    }

    /**
     * Process list of expressions with predefined parameters and arrays.
     *
     * @param _expressions List of expressions.
     * @param _parameters Prefilled parameters.
     * @param _arrays Prefilled arrays.
     *
     * @return Result of last expression.
     */
    public static synchronized double process(String _expressions, HashMap<String, Double> _parameters, HashMap<String, double[]> _arrays)
    {
    	return process(_expressions.split("\n"), _parameters, _arrays);
    }

    /**
     * Process list of expressions.
     *
     * @param _expressions Expressions to process.
     *
     * @return Result of last expressions.
     */
    public static synchronized double process(String[] _expressions)
    {
    	return process(_expressions, new HashMap<String, Double>(), new HashMap<String, double[]>());
    }

    public static synchronized double process(String[] _expressions, HashMap<String, Double> _parameters)
    {
    	return process(_expressions, _parameters, new HashMap<String, double[]>());
    }

    public static synchronized double process(String[] _expressions, HashMap<String, Double> _parameters, HashMap<String, double[]> _arrays)
    {
    	double parameterValue = 0;

    	for (String expression : _expressions)
    	{
    		// Each line must contain "="; a line without one throws
    		// ArrayIndexOutOfBoundsException, and text after a second "=" is ignored.
    		String parameterName  = expression.split("=")[0].trim();
    		parameterValue = evaluate(expression.split("=")[1].trim(), _parameters, _arrays);

    		// Stored so later lines can refer to it; the caller's map is modified in place.
    		_parameters.put(parameterName, parameterValue);
    	}

    	// An empty input returns 0.0.
    	double __result = parameterValue;

    	return __result;
    }

    /**
     * Evaluate an expression without parameter and double arrays.
     *
     * @param _expression Expression to evaluate.
     *
     * @return Result of evaluated expression.
     */
    public static synchronized double evaluate(String _expression)
    {
    	return evaluate(_expression, new HashMap<String, Double>(), new HashMap<String, double[]>());
    }

    /**
     * Evaluate an expression without double arrays.
     *
     * @param _expression Expression to evaluate.
     * @param _parameters Parameter map to use.
     *
     * @return Result of evaluated expression.
     */
    public static synchronized double evaluate(String _expression, HashMap<String, Double> _parameters)
    {
    	return evaluate(_expression, _parameters, new HashMap<String, double[]>());
    }

    /**
     * Evaluate an expression.
     *
     * @param _expression Expression to evaluate.
     * @param _parameters Parameter map to use.
     * @param _arrays Arrays map to use.
     *
     * @return Result of evaluated expression.
     */
    public static synchronized double evaluate(String _expression, HashMap<String, Double> _parameters, HashMap<String, double[]> _arrays)
    {
    	double __value;
    	String processedExpression = _expression;

    	LOG.debug("Original - expression: " + processedExpression);

    	// Spaces are removed before substitution so every pattern can assume tokens are adjacent.
    	processedExpression = _expression.replaceAll(" |\n", "");
    	LOG.debug("Removed spaces and linefeeds - expression: " + processedExpression);

    	if (_parameters != null)
    	{
    		// Parameters are substituted before arrays and functions, so an array index named by a
    		// parameter becomes a number first; unknown names become 1.0.
    		processedExpression = substituteParameters(processedExpression, _parameters);
    		LOG.debug("Evaluated parameters - expression: " + processedExpression);
    	}

    	//
    	// Recursive evaluating all sub-expressions
    	//
    	__value = evaluateRecursive(processedExpression, _parameters, _arrays);

    	return __value;
    }

	/**
	 * Recursive evaluation of given expression looking for parameters and double arrays.
	 * Operates in multiple stages:
	 * 1. loop-through and resolve all double array references (this can potentially be a recursive call)
	 * 2. loop-through and resolve all functional expressions like sin(...) (this can potentially be a recursive call)
	 * 3. evaluating the native part of the expression - basically simple ^, +, -, *, and /
	 *
	 * @param _expression Expression to evaluate.
	 * @param _parameters Parameter map to use.
	 * @param _arrays Arrays map to use.
	 *
	 * @return Result of evaluated expression.
	 */
	public static synchronized double evaluateRecursive(String _expression, HashMap<String, Double> _parameters, HashMap<String, double[]> _arrays)
	{
		String  expression = _expression;
		double  __value;
		Matcher parser;
		int     start;
		int     end;

		LOG.info("Evaluating subexpression: " + expression);

		//
		// Evaluating all arrays.
		//
		LOG.debug("Sub evaluating arrays");
		parser = arrayExpressions.matcher(expression);

		while (parser.matches())
		{
			String arrayName   = parser.group(2);

			start = parser.start(1);
			end   = parser.end(1);

			if (_arrays.containsKey(arrayName))
			{
				__value = evaluateRecursive(parser.group(3), _parameters, _arrays);
				// The index is truncated toward zero, e.g. 1.9 reads element 1; an index outside
				// the array throws.
				__value = _arrays.get(arrayName)[(int) __value];
			}
			else
			{
				LOG.warn("Replacing unknown array " + arrayName + " with value 1.0");
				__value = 1.0;
			}

			// Re-matching from scratch after every replacement keeps group offsets valid for the
			// changed string.
			expression = expression.substring(0, start) + Double.toString(__value) + expression.substring(end);
			parser = arrayExpressions.matcher(expression);
		}

		//
		// Evaluating all functions using the built-in Math library.
		//
		LOG.debug("Sub evaluating functions");
		parser = functionalExpressions.matcher(expression);

		while (parser.matches())
		{
			start = parser.start(1);
			end   = parser.end(1);

			__value = evaluateRecursive(parser.group(2), _parameters, _arrays);
			__value = evaluateFunctionalExpression(parser.group(1), __value);
			// A negative result such as -1.0 produces "+-1.0", which the native parser reads as an
			// addition of a negative number.
			expression = expression.substring(0, start) + Double.toString(__value) + expression.substring(end);

			parser = functionalExpressions.matcher(expression);
		}

		//
		// Evaluating all native expressions using default rules.
		//
		LOG.debug("Sub evaluating number expressions");
		__value = evaluateNativeExpressions(expression);

		return __value;
	}

	/**
	 * Process expression for parameter replacement.
	 *
	 * @param _expression Expression to process.
	 * @param _parameters Parameters with names and values.
	 *
	 * @return Expression with replaced parameters.
	 */
	private static synchronized String substituteParameters(String _expression, HashMap<String, Double> _parameters)
	{
		double   value;
		String   __processedExpression   = _expression;
		Matcher  parser                  = longParameterExpression.matcher(__processedExpression);

		while (parser.matches())
		{
			String parameterName = parser.group(1);

			LOG.debug("Found parameter: " + parameterName);

			int start = parser.start(1);
			int end   = parser.end(1);

			if (_parameters.containsKey(parameterName))
			{
				value     = _parameters.get(parameterName);
			}
			else
			{
				LOG.warn("Replacing unknown parameter " + parameterName + " with value 1.0");
				value     = 1.0;
			}

			// Replacement text holds no names (an exponent letter follows a digit), so the loop
			// ends once every name is replaced.
			__processedExpression  = __processedExpression.substring(0, start) + Double.toString(value) + __processedExpression.substring(end);
			parser                 = longParameterExpression.matcher(__processedExpression);
	    }

		LOG.debug("Expression: " + __processedExpression);

		return __processedExpression;
	}

	/**
	 * Evaluate functional expressions within an expression. Used by {@link #evaluateRecursive(String, HashMap, HashMap)}.
	 *
	 * @param _function Functional expression to use.
	 * @param _input Input value for function.
	 *
	 * @return Result of functional expression evaluation.
	 */
	private static synchronized double evaluateFunctionalExpression(String _function, double _input)
	{
		double __value;

		if      (_function.startsWith("sin("))
		{
			__value = Math.sin(_input);
		}
		else if (_function.startsWith("cos("))
		{
			__value = Math.cos(_input);
		}
		else if (_function.startsWith("tan("))
		{
			__value = Math.tan(_input);
		}
		else if (_function.startsWith("exp("))
		{
			__value = Math.exp(_input);
		}
		else if (_function.startsWith("log("))
		{
			__value = Math.log(_input);
		}
		else if (_function.startsWith("ln("))
		{
			__value = Math.log(_input);
		}
		else if (_function.startsWith("lg("))
		{
			__value = Math.log10(_input);
		}
		else if (_function.startsWith("abs("))
		{
			__value = Math.abs(_input);
		}
		else if (_function.startsWith("sqrt("))
		{
			__value = Math.sqrt(_input);
		}
		else if (_function.startsWith("cbrt("))
		{
			__value = Math.cbrt(_input);
		}
		else if (_function.startsWith("sinh("))
		{
			__value = Math.sinh(_input);
		}
		else if (_function.startsWith("cosh("))
		{
			__value = Math.cosh(_input);
		}
		else if (_function.startsWith("tanh("))
		{
			__value = Math.tanh(_input);
		}
		else if (_function.startsWith("sign("))
		{
			__value = Math.signum(_input);
		}
		else if (_function.startsWith("ceil("))
		{
			__value = Math.ceil(_input);
		}
		else if (_function.startsWith("floor("))
		{
			__value = Math.floor(_input);
		}
		//
		// Indicator functions: 1.0 for positive respectively negative input, otherwise 0.0.
		//
		else if (_function.startsWith("pos("))
		{
			__value = _input > 0.0 ? 1.0 : 0.0;
		}
		else if (_function.startsWith("neg("))
		{
			__value = _input < 0.0 ? 1.0 : 0.0;
		}
		else
		{
			// Plain parentheses carry no function name and simply pass the inner value through.
			if (_function.startsWith("("))
			{
				__value = _input;
			}
			else
			{
				LOG.warn("Skipping unknown math function: " + _function);
				__value = _input;
			}
		}

		return __value;
	}

	/**
	 * Find the first position of either of two operators.
	 *
	 * @param _operators Operators to search in.
	 * @param _first First operator to look for.
	 * @param _second Second operator to look for.
	 *
	 * @return Lowest index of both operators, or -1 if none is contained.
	 */
	private static int indexOfFirst(ArrayList<Operator> _operators, Operator _first, Operator _second)
	{
		int firstIndex  = _operators.indexOf(_first);
		int secondIndex = _operators.indexOf(_second);

		// Either operator may be absent; only when both occur does the lower index win, keeping
		// left-to-right order within one precedence level.
		if (firstIndex == -1)
		{
			return secondIndex;
		}
		if (secondIndex == -1)
		{
			return firstIndex;
		}
		return Math.min(firstIndex, secondIndex);
	}

	/**
	 * Evaluate native or simple expressions per hand without using any other libraries.
	 *
	 * @param _expression Expression to evaluate.
	 *
	 * @return Evaluted expression.
	 */
	private static synchronized double evaluateNativeExpressions(String _expression)
	{
		int              index;
		int              end;
		double           paramA;
		double           paramB;
		double           value;
		double           __evaluatedValue;
		ArrayList<Double>    parameters   = new ArrayList<Double>();
		ArrayList<Operator>  operators    = new ArrayList<Operator>();

		String  expression = _expression;
		Matcher parser     = simpleExpressions.matcher(expression);

		while (parser.matches())
		{
			parameters.add(Double.valueOf(parser.group(1)));

			end = parser.end(1);

			if (parser.group(3) != null)
			{
				if      (parser.group(3).equals(Add.getOperator().getSymbol()))
				{
					operators.add(Add.getOperator());
				}
				else if (parser.group(3).equals(Subtract.getOperator().getSymbol()))
				{
					operators.add(Subtract.getOperator());
				}
				else if (parser.group(3).equals(Multiply.getOperator().getSymbol()))
				{
					operators.add(Multiply.getOperator());
				}
				else if (parser.group(3).equals(Divide.getOperator().getSymbol()))
				{
					operators.add(Divide.getOperator());
				}
				else if (parser.group(3).equals(ToThePowerOf.getOperator().getSymbol()))
				{
					operators.add(ToThePowerOf.getOperator());
				}

				end = parser.end(3);
			}

			// Consumes the matched number and its operator so the next match starts at the
			// following token; an unmatched tail such as a closing bracket ends the loop.
			expression = expression.substring(end);
			parser     = simpleExpressions.matcher(expression);
		}

		// Powers are folded first, from left to right, so 2^3^2 yields (2^3)^2 = 64; each fold
		// merges parameters[index] and [index+1] and drops one operator, keeping parameters one
		// longer than operators.
		while ((index = operators.indexOf(ToThePowerOf.getOperator())) != -1)
		{
			paramA = parameters.get(index).doubleValue();
			paramB = parameters.get(index + 1).doubleValue();
			value  = ToThePowerOf.getOperator().evaluate(paramA, paramB);

			operators.remove(index);
			parameters.set(index, Double.valueOf(value));
			parameters.remove(index + 1);
		}

		//
		// Multiplication and division share the same precedence and are evaluated from left to right.
		//
		while ((index = indexOfFirst(operators, Multiply.getOperator(), Divide.getOperator())) != -1)
		{
			paramA = parameters.get(index).doubleValue();
			paramB = parameters.get(index + 1).doubleValue();

			if (Multiply.getOperator().equals(operators.get(index)))
			{
				value  = Multiply.getOperator().evaluate(paramA, paramB);
			}
			else
			{
				value  = Divide.getOperator().evaluate(paramA, paramB);
			}

			operators.remove(index);
			parameters.set(index, Double.valueOf(value));
			parameters.remove(index + 1);
		}

		//
		// Addition and subtraction share the same precedence and are evaluated from left to right.
		//
		while ((index = indexOfFirst(operators, Add.getOperator(), Subtract.getOperator())) != -1)
		{
			paramA = parameters.get(index).doubleValue();
			paramB = parameters.get(index + 1).doubleValue();

			if (Add.getOperator().equals(operators.get(index)))
			{
				value  = Add.getOperator().evaluate(paramA, paramB);
			}
			else
			{
				value  = Subtract.getOperator().evaluate(paramA, paramB);
			}

			operators.remove(index);
			parameters.set(index, Double.valueOf(value));
			parameters.remove(index + 1);
		}

		// After all folds exactly one parameter remains when every number had an operator between
		// it and the next; an expression with no leading number leaves the list empty and this get
		// throws.
		__evaluatedValue = parameters.get(0).doubleValue();

		return __evaluatedValue;
	}
}
