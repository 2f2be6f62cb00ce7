/*
 * Evaluates arithmetic text that contains named parameters and arrays by rewriting the string
 * until only numbers and operators remain. evaluate removes spaces and replaces dotted names by
 * their values. evaluateRecursive then replaces array lookups and the innermost parenthesised or
 * function calls by their values, recursing into their contents, and evaluateNativeExpressions
 * reads the flat number-operator chain and folds it by precedence. process runs "name =
 * expression" lines in order and puts each result into the parameter map, so later lines can use
 * earlier names. The evaluation methods are static, synchronized on the class and keep no state
 * between calls.
 */
package org.pelbevel.tools.math;

import java.math.BigDecimal;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.LoggerContext;

/**
 * 
 * +  addition
 * -  subtraction
 * *  multiplication
 * /  division
 * ^  power (X^Y means X to the power of Y)
 *
 */
public class Evaluator {

	private static final transient Logger LOG = LogManager.getLogger(Evaluator.class);
	
	/**
	 * Captures exactly one of the five operator characters; inside SIMPLE_EXPRESSION this becomes
	 * group 3, because group 2 is the fraction part of the number.
	 */
	private static final transient String OPERATORS_EXPRESSION = "(\\+|-|\\*|/|\\^)";
	// TODO Extend the number expression by exponential expressions such as e^(..x..)?
	private static final transient String NUMBER_EXPRESSION = "(-{0,1}[0-9]+(\\.[0-9]+){0,1})";
	/**
	 * One name part is a letter followed by letters, digits or underscores, so "2x" never starts a
	 * name.
	 */
	private static final transient String PARAMETER_PART_EXPRESSION = "[\\p{Alpha}][\\w]*";
	private static final transient String PARAMETER_PART_SEPARATOR = "\\.";
	/**
	 * Group 1 is the number at the very start of the text and group 3 the operator after it, if
	 * any; e.g. "3*-4" gives "3" and "*", and the rest "-4" is then read as a negative number.
	 */
	private static final transient String SIMPLE_EXPRESSION = NUMBER_EXPRESSION + OPERATORS_EXPRESSION + "{0,1}.*";
	private static final transient String SHORT_PARAMETER_EXPRESSION = ".*?(" + PARAMETER_PART_EXPRESSION + ")(?=(\\+|-|\\*|/|\\^)|\\]|\\)|$).*?";
	/**
	 * Group 1 is a dotted name such as "org.fzk1.my2Value" followed by an operator, "]", ")" or
	 * the end. A name followed by "[" or "(" fails the lookahead, so array and function names
	 * survive substitution while "index" in "list[index]" is replaced.
	 */
	private static final transient String LONG_PARAMETER_EXPRESSION = ".*?(" + PARAMETER_PART_EXPRESSION + "(" + PARAMETER_PART_SEPARATOR + PARAMETER_PART_EXPRESSION + ")*)(?=(\\+|-|\\*|/|\\^)|\\]|\\)|$).*?";
	/**
	 * Group 1 is the whole "name[...]" reference, group 2 the name and group 3 the index text up
	 * to the first "]".
	 */
	private static final transient String ARRAY_EXPRESSION = ".*?(([\\p{Alpha}][\\w]*)\\[(.+?)\\]).*";
	/**
	 * The argument holds no parentheses, so in "abs(sin(1))" the inner "sin(1)" is matched first.
	 */
	private static final transient String FUNCTIONAL_EXPRESSION = ".*?([\\p{Alpha}]*\\(([^()]+)\\)).*";
	
	private static final transient Pattern shortParameterExpression = Pattern.compile(SHORT_PARAMETER_EXPRESSION);
	private static final transient Pattern longParameterExpression = Pattern.compile(LONG_PARAMETER_EXPRESSION);
	private static final transient Pattern simpleExpressions = Pattern.compile(SIMPLE_EXPRESSION);
	private static final transient Pattern arrayExpressions = Pattern.compile(ARRAY_EXPRESSION);
	private static final transient Pattern functionalExpressions = Pattern.compile(FUNCTIONAL_EXPRESSION);
	
	/**
	 * preInit, init and postInit run in this order and do nothing; the evaluation methods are
	 * static, so no instance is needed to use them.
	 */
	public Evaluator() {
		
		super();
		
		preInit();
		init();
		postInit();
	}
	
	private void preInit() {
		
	}
	
	private void init() {
		
	}
	
	private void postInit() {
		
	}
	
	/**
	 * Worked run: after substitution the text is
	 * "1.5*abs(-12.3+0.3)+3*(5.0+list[2.0])+sign(-3)+2.0". Then list[2.0] becomes 3.0, abs(...)
	 * 12.0, (5.0+3.0) 8.0 and sign(-3) -1.0, so both printed results are 18+24-1+2 = 43.0.
	 */
	public static void main(String[] _args) {
		
		LoggerContext 	context = LoggerContext.getContext(false);
		
		// The log4j configuration is loaded from a path relative to the working directory.
		context.setConfigLocation(URI.create("./config/log4j.xml"));
		
		LOG.info("Logger initialised");
		
		String expression = "1.5*abs(-12.3 + 0.3) + 3*(org.fzk1.my2Value+list[index]) + sign(-3)+ goals";
		HashMap<String, Double> parameters = new HashMap<String, Double >();
		parameters.put("org.fzk1.my2Value", 5.0);
		parameters.put("index", 2.0);
		parameters.put("goals", 2.0);
		HashMap<String, double[]> arrays = new HashMap<String, double[]>();
		double[] list =  {1., 2., 3.};
		arrays.put("list", list);
		System.out.println(Evaluator.evaluate(expression, parameters, arrays));
		
		StringBuilder builder = new StringBuilder();
		// The parameter map is refilled by the process lines below, while the arrays map is reused
		// as it is.
		parameters = new HashMap<String, Double >();
		
		builder.append("org.fzk1.my2Value = 5.0");
		builder.append("\n");
		builder.append("index=2.0");
		builder.append("\n");
		builder.append("goals=2.0");
		builder.append("\n");
		builder.append("expression = 1.5*abs(-12.3 + 0.3) + 3*(org.fzk1.my2Value+list[index]) + sign(-3)+ goals");
		System.out.println(Evaluator.process(builder.toString(), parameters, arrays));
	}
	
	/**
	 * Each line is one "name = expression" assignment; String.split drops trailing empty strings,
	 * so a final newline adds no extra line.
	 */
	public static synchronized double process(String _expressions) {
		
		return process(_expressions.split("\n"));
	}
	
	public static synchronized double process(String _expressions, HashMap<String, Double> _parameters) {
		
		return process(_expressions.split("\n"), _parameters);
	}
	
	public static synchronized double process(String _expressions, HashMap<String, Double> _parameters, HashMap<String, double[]> _arrays) {
		
		return process(_expressions.split("\n"), _parameters, _arrays);
	}
	
	public static synchronized double process(String[] _expressions) {
		
		return process(_expressions, new HashMap<String, Double>(), new HashMap<String, double[]>());
	}
	
	public static synchronized double process(String[] _expressions, HashMap<String, Double> _parameters) {
		
		return process(_expressions, _parameters, new HashMap<String, double[]>());
	}
		
	/**
	 * Writes into the caller's _parameters map, so assignments stay visible after the call.
	 * Returns the value of the last line, or 0.0 for an empty array. A line without "=", such as a
	 * blank line in the middle, throws ArrayIndexOutOfBoundsException at the [1] index, and in
	 * "a=b=c" only "b" is evaluated.
	 */
	public static synchronized double process(String[] _expressions, HashMap<String, Double> _parameters, HashMap<String, double[]> _arrays) {
	
		String 	parameterName;
		double	parameterValue = 0.0;
		
		for(String expression: _expressions) {
			
			parameterName = expression.split("=")[0].trim();
			
			// Evaluated with the map as filled so far, so a line can only use names assigned on
			// earlier lines; later names fall back to 1.0.
			parameterValue = Evaluator.evaluate(expression.split("=")[1].trim(), _parameters, _arrays);
			
			_parameters.put(parameterName, parameterValue);
		}
		
		double	__result = parameterValue;
		
		return __result;
	}
	
	public static synchronized double evaluate(String _expression) {
		
		return evaluate(_expression, new HashMap<String, Double>(), new HashMap<String, double[]>());
	}
	
	public static synchronized double evaluate(String _expression, HashMap<String, Double> _parameters) {
		
		return evaluate(_expression, _parameters, new HashMap<String, double[]>());
	}
	
	public static synchronized double evaluate(String _expression, HashMap<String, Double> _parameters, HashMap<String, double[]> _arrays) {
		
		LOG.debug("Original - expression: " + _expression);
		
		// Only the space character is removed; tabs and other whitespace stay in the text and can
		// stop the number parser.
		String	processedExpression = _expression.replaceAll(" ", "");
		
		LOG.debug("Removed spaces - expression: " + processedExpression);
		
		// With a null map, names are left in the text, because evaluateRecursive does no
		// substitution of its own.
		if(_parameters != null) {
			
			processedExpression = substituteParameters(processedExpression, _parameters);
			
			LOG.debug("Evaluated parameters - expression: " + processedExpression);
		}
		
		double	__value = evaluateRecursive(processedExpression, _parameters,  _arrays);
		
		return __value;
	}
	
	/**
	 * Works in three stages: arrays first, then parentheses and functions, then the flat chain.
	 * Each replacement splices a number into the string and matching restarts from the beginning,
	 * so a stage runs until its pattern no longer matches. It expects parameters to be substituted
	 * already, as evaluate does.
	 */
	public static synchronized double evaluateRecursive(String _expression, HashMap<String, Double> _parameters, HashMap<String, double[]> _arrays) {
				
		String					expression = _expression;
		Matcher					parser;
		int						pos, start;
		int 					end = 0;
		String					group;
		double					__value;
		
		LOG.info("Evaluating subexpression: " + expression);
		
		LOG.debug("Sub evaluating arrays");
		
		parser = arrayExpressions.matcher(expression);
		
		while(parser.matches()) {
		
			group = parser.group(2);
			
			// Group 1 spans the full reference, so start and end cover the name and both brackets.
			start = parser.start(1);
			end = parser.end(1);
			
			if(_arrays.containsKey(group)) {
				
				// The index expression is evaluated on its own and cast to int, which truncates,
				// so 2.7 selects element 2; an index outside the array throws
				// ArrayIndexOutOfBoundsException.
				pos = (int) (__value = evaluateRecursive(parser.group(3), _parameters, _arrays));		// Position as defined by the expression within []
				
				__value = _arrays.get(group)[pos];
			} else {
				
				LOG.warn("Replacing unknown array " + group  + " with value 1.0");
				
				__value = 1.0;
			}
			
			// toText writes the value in a form NUMBER_EXPRESSION can read back in the later
			// stages.
			expression = expression.substring(0, start) + toText(__value) + expression.substring(end);
			
			parser = arrayExpressions.matcher(expression);
		}
		
		LOG.debug("Sub evaluating functions");
		
		parser = functionalExpressions.matcher(expression);
		
		// A bare "(2+3)" matches with an empty function name and is passed through unchanged by
		// evaluateFunctionalExpression, which is how grouping parentheses are removed.
		while(parser.matches()) {
			
			start = parser.start(1);
			end = parser.end(1);
			
			__value = evaluateRecursive(parser.group(2), _parameters, _arrays);
			
			// group(1) is the whole "name(...)" text, so the function is chosen by its prefix.
			__value = evaluateFunctionalExpression(parser.group(1), __value);
			
			expression = expression.substring(0, start) + toText(__value) + expression.substring(end);
			
			parser = functionalExpressions.matcher(expression);
		}
		
		LOG.debug("Sub evaluating number expressions");
		
		__value = evaluateNativeExpressions(expression);
	
		return __value;
	}
	
	/**
	 * toPlainString avoids scientific notation, which the number pattern cannot read; e.g. 1.0E-7
	 * becomes "0.00000010". NaN and infinities have no BigDecimal form, so they fall back to
	 * Double.toString.
	 */
	private static String toText(double _value) {
		
		if(Double.isNaN(_value) || Double.isInfinite(_value)) {
			return Double.toString(_value);
		}
		return BigDecimal.valueOf(_value).toPlainString();
	}
	
	/**
	 * Returns the smaller non-negative index of the two operators, or -1 if neither occurs; e.g.
	 * for [+, /, *] with * and / it returns 1, so the division is done first.
	 */
	private static int firstIndexOf(ArrayList<Operator> _operators, Operator _first, Operator _second) {
		
		int a = _operators.indexOf(_first);
		int b = _operators.indexOf(_second);
		return (a == -1 || (b != -1 && b < a)) ? b : a;
	}
	
	/**
	 * Replaces the leftmost dotted name by its value and rescans from the start while a name
	 * remains. A missing name is logged and replaced with 1.0, so a misspelt parameter yields a
	 * number rather than an error.
	 */
	private static synchronized String substituteParameters(String _expression, HashMap<String, Double> _parameters) {
		
		String					__processedExpression = _expression; 
		String					parameterName;
		double					value;
		int						start, end;
		Matcher					parser;
		
		parser = longParameterExpression.matcher(__processedExpression);
		
		while(parser.matches()) {
			
			parameterName = parser.group(1);
			
			LOG.debug("Found parameter: " + parameterName);
			
			start = parser.start(1);
			end = parser.end(1);
			
			if(_parameters.containsKey(parameterName)) {
				
				value = (double) _parameters.get(parameterName);
			} else {
				
				LOG.warn("Replacing unknown parameter " + parameterName + " with value 1.0");
				
				value = 1.0;
			}
			
			__processedExpression = __processedExpression.substring(0, start) + toText(value) + __processedExpression.substring(end);
			
			parser = longParameterExpression.matcher(__processedExpression);
		}
	
		LOG.debug("Expression: " + __processedExpression);
		
		return __processedExpression;
	}

	/**
	 * _function is the whole matched text such as "sinh(0.5)", so each test includes the "(";
	 * "sin(" does not match "sinh(", and the order of the tests doesn't matter. Trigonometric
	 * functions use radians, log and ln are both natural logarithms, lg is base 10, pos and neg
	 * return 1.0 or 0.0 as indicators, and an unknown name passes its input through.
	 */
	private static synchronized double evaluateFunctionalExpression(String _function, double _input) {
		
		double	__value;
		
		if(_function.startsWith("sin(")) {
			
			__value = Math.sin(_input);
		} else if(_function.startsWith("cos(")) {
			
			__value = Math.cos(_input);
		} else if(_function.startsWith("tan(")) {
			
			__value = Math.tan(_input);
		} else if(_function.startsWith("exp(")) {
			
			__value = Math.exp(_input);
		} else if(_function.startsWith("log(")) {
			
			__value = Math.log(_input);
		} else if(_function.startsWith("ln(")) {
			
			__value = Math.log(_input);
		} else if(_function.startsWith("lg(")) {
			
			__value = Math.log10(_input);
		} else if(_function.startsWith("abs(")) {
			
			__value = Math.abs(_input);
		} else if(_function.startsWith("sqrt(")) {
			
			__value = Math.sqrt(_input);
		} else if(_function.startsWith("cbrt(")) {
			
			__value = Math.cbrt(_input);
		} else if(_function.startsWith("sinh(")) {
			
			__value = Math.sinh(_input);
		} else if(_function.startsWith("cosh(")) {
			
			__value = Math.cosh(_input);
		} else if(_function.startsWith("tanh(")) {
				
			__value = Math.tanh(_input);
		} else if(_function.startsWith("sign(")) {
				
			__value = Math.signum(_input);
		} else if(_function.startsWith("ceil(")) {
				
			__value = Math.ceil(_input);
		} else if(_function.startsWith("floor(")) {
				
			__value = Math.floor(_input);
		} else if(_function.startsWith("pos(")) {
			
			__value = (_input > 0)? 1.0 : 0.0;
		} else if(_function.startsWith("neg(")) {
			
			__value = (_input < 0)? 1.0 : 0.0;
		} else if(_function.startsWith("(")) {
			
			__value = _input;
		} else {
			
			LOG.warn("Skipping unknown math function: " + _function);
			
			__value = _input;
		}
		
		return __value;
	}
	
	/**
	 * Reads the text as number, operator, number and so on, where parameters.get(i) and
	 * parameters.get(i + 1) are the operands of operators.get(i). Each fold below replaces that
	 * pair with its result and removes the operator, which keeps this alignment. An empty text
	 * yields no number, so get(0) at the end throws.
	 */
	private static synchronized double evaluateNativeExpressions(String _expression) {
		
		ArrayList<Double> 		parameters = new  ArrayList<>();
		ArrayList<Operator> 	operators = new  ArrayList<>();
		
		String					expression = _expression;
		int						index;
		int						end = 0;
		Matcher					parser;
		double					paramA, paramB, value, __evaluatedValue;
		
		parser = simpleExpressions.matcher(expression);
		
		while(parser.matches()) {
			
			parameters.add(Double.valueOf(parser.group(1)));
			
			end = parser.end(1);
			
			if(parser.group(3) != null) {
				
				if(parser.group(3).equals(Add.getOperator().getSymbol())) {
					
					operators.add(Add.getOperator());
				} else if(parser.group(3).equals(Subtract.getOperator().getSymbol())) {
						
					operators.add(Subtract.getOperator());
				} else if(parser.group(3).equals(Multiply.getOperator().getSymbol())) {
					
					operators.add(Multiply.getOperator());
				} else if(parser.group(3).equals(Divide.getOperator().getSymbol())) {
					
					operators.add(Divide.getOperator());
				} else if(parser.group(3).equals(ToThePowerOf.getOperator().getSymbol())) {
					
					operators.add(ToThePowerOf.getOperator());
				}
				
				end = parser.end(3);
			}
			
			// The consumed number and operator are cut off, so the next match starts at the
			// following number.
			expression = expression.substring(end);
			
			parser = simpleExpressions.matcher(expression);
		}
		
		// Operators are handled by precedence. All "^" go first, then "*" and "/" from left to right,
		// then "+" and "-" from left to right; e.g. "8-2+1" gives (8-2)+1 = 7.
		while((index = operators.indexOf(ToThePowerOf.getOperator())) != -1) {
		
			// indexOf takes the leftmost "^" first, so "2^3^2" gives (2^3)^2 = 64.
			paramA = (double) parameters.get(index);
			paramB = (double) parameters.get(index + 1);
		
			value = ToThePowerOf.getOperator().evaluate(paramA, paramB);
			
			operators.remove(index);
			parameters.set(index, value);
			parameters.remove(index + 1);
		}
		
		while((index = firstIndexOf(operators, Multiply.getOperator(), Divide.getOperator())) != -1) {
		
			paramA = (double) parameters.get(index);
			paramB = (double) parameters.get(index + 1);
		
			// Example "8/2*3": the "/" at index 0 is found first, giving 4, then 4*3 = 12.
			value = operators.get(index).equals(Multiply.getOperator()) ? Multiply.getOperator().evaluate(paramA, paramB) : Divide.getOperator().evaluate(paramA, paramB);
			
			operators.remove(index);
			parameters.set(index, value);
			parameters.remove(index + 1);
		}
		
		while((index = operators.indexOf(Divide.getOperator())) != -1) {
		
			paramA = (double) parameters.get(index);
			paramB = (double) parameters.get(index + 1);
		
			value = Divide.getOperator().evaluate(paramA, paramB);
			
			operators.remove(index);
			parameters.set(index, value);
			parameters.remove(index + 1);
		}
		
		while((index = firstIndexOf(operators, Add.getOperator(), Subtract.getOperator())) != -1) {
		
			paramA = (double) parameters.get(index);
			paramB = (double) parameters.get(index + 1);
		
			value = operators.get(index).equals(Add.getOperator()) ? Add.getOperator().evaluate(paramA, paramB) : Subtract.getOperator().evaluate(paramA, paramB);
			
			operators.remove(index);
			parameters.set(index, value);
			parameters.remove(index + 1);
		}
		
		while((index = operators.indexOf(Subtract.getOperator())) != -1) {
		
			paramA = (double) parameters.get(index);
			paramB = (double) parameters.get(index + 1);
		
			value = Subtract.getOperator().evaluate(paramA, paramB);
			
			operators.remove(index);
			parameters.set(index, value);
			parameters.remove(index + 1);
		}
		
		__evaluatedValue = parameters.get(0);
		
		return __evaluatedValue;
	}
}
