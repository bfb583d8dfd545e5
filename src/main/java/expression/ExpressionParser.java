/*
 * Evaluates expression text against values looked up by name through a ValueResolver and returns
 * results as TypedValue2 objects tagged with a ReadableType. parseExpression routes a Map of
 * condition-to-result entries to parseMapExpression and a String to parseValue. parseValue
 * collapses parenthesized groups with resolveParentheses, then treats the text as a quoted
 * literal, a ternary, a condition (evaluateCondition), arithmetic (evaluateArithmetic) or a single
 * literal (parseLiteral), and these methods call each other recursively. parseCollectionExpression
 * walks key(name)[0] style paths through Maps, Lists and JSON, and evaluateReturn applies '$'
 * formulas such as $.length(), $.split and Math.floor($) to a given value. Negative numbers are
 * carried through the text rewriting as a marker prefix, so splitting on '-' keeps them whole. The
 * only instance field is the compiled number pattern, and getInstance hands out one shared
 * instance.
 */
package expression;

import android.graphics.Color;
import android.text.TextUtils;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.views.nsr.utils.ArithmeticType;
import com.facebook.react.views.nsr.utils.FoldScreenUtils;
import com.google.gson.Gson;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExpressionParser {

    /**
     * Result of splitArithmetic: operators[i] sits between operands[i] and operands[i + 1], so
     * operators has one entry fewer than operands and is null when there is a single operand. Both
     * arrays are public and mutable. evaluateArithmetic rewrites them in place while folding
     * multiplication and division, so an instance should not be reused after evaluation.
     */
    public class ExpressionTerms {
        public String[] operands;
        public ArithmeticType[] operators;

        public ExpressionTerms(String[] operands, ArithmeticType[] operators) {
            this.operands = operands;
            this.operators = operators;
        }
    }

    /**
     * Matches a whole decimal literal with an optional sign: digits with an optional fraction, or
     * a fraction that starts with a dot. For example "3", "-2." and "+.5" match, while "1e3", "."
     * and " 3" do not. isNumber applies it with matches(), so the entire string must fit.
     */
    public Pattern numberPattern;
    /**
     * Lazily created shared instance returned by getInstance. The constructor is public, so
     * callers can still build independent parsers.
     */
    private static ExpressionParser instance;
    private static Gson gson;
    //负数临时标记
    private static final String negativeMarker = "KdsNsrNegativeNum";

    public ExpressionParser(){
        this.numberPattern = Pattern.compile("[+-]?[0-9]+(\\.[0-9]*)?|[+-]?\\.[0-9]+");
    }

    /**
     * Synchronized so that two threads calling this for the first time at once cannot each create
     * and keep a separate instance.
     */
    public static synchronized ExpressionParser getInstance() {
        if (instance == null) {
            instance = new ExpressionParser();
        }
        return instance;
    }


    /**
     * 解析表达式最外层入口，需要判断value类型
     */
    public TypedValue2 parseExpression(ValueResolver valueResolver, Object expression) throws Exception {

        // The runtime type of the expression picks the route. A Map is treated as
        // condition-to-result pairs, a String is evaluated in full by parseValue, and a Number is
        // wrapped without evaluation. Anything else, including null, throws.
        if (expression instanceof Map) {
            Map<String, Object> mapExpression;
            try {
                // Generic type arguments are erased at runtime, so this cast checks only that the
                // object is a Map. Keys and values are checked where parseMapExpression reads each
                // entry.
                mapExpression = (Map<String, Object>) expression;
            } catch (Exception ex) {
                throw new Exception("KdsNsr Can not resolve Map expression! Please use Map<String, Object> expression");
            }

            // Returns the result for the first key whose condition holds, or null when none holds.
            TypedValue2 value = parseMapExpression(valueResolver, mapExpression);
            return value;
        } else if (expression instanceof String) {
            TypedValue2 value = parseValue(valueResolver, (String) expression);
            return value;
        } else if (expression instanceof Number) {
            // The Number keeps its own boxed class here; for example an Integer 3 stays Integer.
            // toTypedValue and parseMapExpression, by contrast, convert integers to double.
            return new TypedValue2(ReadableType.Number, expression);
        } else {
            throw new Exception("KdsNsr Can not resolve expression! Please use Map or String expression");
        }
    }

    /**
     * 解析集合表达式
     */
    public TypedValue2 parseCollectionExpression(ValueResolver valueResolver, Object expression) throws Exception {
        // Resolves a path such as key(name)[0]. The text before the first '(' or '[' is looked up
        // through the resolver, and the remaining selector is walked by parseSubCollection. The
        // result is converted with toTypedValue, so an unresolved key or an unsupported value type
        // gives null.
        if (expression instanceof String) {
            String collectionExpression = (String) expression;
            collectionExpression = collectionExpression.trim();
            Object baseValue = null;
            // Both positions are -1 when absent, and four cases follow: both present, only '(',
            // only '[', or neither. For example "user(name)[0]" gives key "user" and selector
            // "(name)[0]", and "list[2]" gives key "list" and selector "[2]".
            int startIndex = collectionExpression.indexOf("(");
            int arrayIndex = collectionExpression.indexOf("[");
            if (startIndex != -1 && arrayIndex != -1) {
                String key;
                if (startIndex < arrayIndex) {
                    key = collectionExpression.substring(0, startIndex);
                } else {
                    key = collectionExpression.substring(0, arrayIndex);
                    startIndex = arrayIndex;
                }
                baseValue = valueResolver.resolve(key);
            } else if (startIndex > arrayIndex) {
                String key = collectionExpression.substring(0, startIndex);
                baseValue = valueResolver.resolve(key);
            } else if (startIndex < arrayIndex) {
                String key = collectionExpression.substring(0, arrayIndex);
                baseValue = valueResolver.resolve(key);
                startIndex = arrayIndex;
            } else {
                String key = collectionExpression;
                baseValue = valueResolver.resolve(key);
                startIndex = collectionExpression.length();
            }

            collectionExpression = collectionExpression.substring(startIndex).trim();
            Object finalValue = baseValue;
            // A selector of one character or none is not walked, and the base value is returned.
            // The shortest usable selector, such as "(a)" or "[0]", has three characters.
            if (collectionExpression.length() > 1) {
                finalValue = parseSubCollection(baseValue, collectionExpression, valueResolver);
            }
            TypedValue2 finalReadableValue = toTypedValue(finalValue);
            return finalReadableValue;
        } else {
            throw new Exception("KdsNsr format of collectionExpression must be String!");
        }
    }

    /**
     * 获取集合文法的最终值，按(key)或[index]逐层解析子集合表达式
     */
    public final Object parseSubCollection(Object baseObject, String collectionExpression, ValueResolver valueResolver) throws Exception {
        // Handles one level of the selector according to the current value's type.
        // parseCollectionMap and parseCollectionArray each consume one (key) or [index] group and
        // call back here with the rest, so a path is walked left to right by mutual recursion. For
        // Map or JSONObject values the first '(' group is used, so a selector with only '[' groups
        // throws there; Lists and JSONArrays likewise need a '[' group.
        if (baseObject instanceof Map || baseObject instanceof JSONObject) {
            baseObject = parseCollectionMap(baseObject, collectionExpression, valueResolver);
        } else if (baseObject instanceof List || baseObject instanceof JSONArray) {
            baseObject = parseCollectionArray(baseObject, collectionExpression, valueResolver);
        } else if (baseObject instanceof String) {
            // A String value is parsed as JSON text, with the selector's first character choosing
            // object or array, so a field holding serialized JSON can be walked further. Text that
            // does not parse throws, with the selector and the data in the message.
            if (collectionExpression.startsWith("(")) {
                JSONObject data;
                try {
                    data = new JSONObject((String)baseObject);
                } catch (Exception e) {
                    throw new Exception(("KdsNsr parseSubCollectionExpression failed of " + collectionExpression + ". user data is not JSONObject data:" + baseObject));
                }
                baseObject = parseCollectionMap(data, collectionExpression, valueResolver);
            } else if (collectionExpression.startsWith("[")) {
                JSONArray data = null;
                try {
                    data = new JSONArray((String)baseObject);
                } catch (Exception e) {
                    throw new Exception(("KdsNsr parseSubCollectionExpression failed of " + collectionExpression + ". user data is not JSONArray data:" + baseObject));
                }
                baseObject = parseCollectionArray(data, collectionExpression, valueResolver);
            } else {
                throw new Exception("KdsNsr parseSubCollectionExpression failed of " + collectionExpression + "! Please check your collectionExpression format like key1(key2)[0]");
            }
        }
        // Values of any other type, including null from an earlier missing key, are returned as
        // they are and the rest of the selector is ignored. For example, a number followed by
        // "[0]" yields the number.
        return baseObject;
    }

    /**
     * 通过valueResolver解析出index，获取collection数组arr[index]值
     */
    public final Object parseCollectionArray(Object object, String collectionSyntax, ValueResolver valueResolver) throws Exception {
        // Reads the first [index] group of the selector and fetches that element. Any remaining
        // selector text is passed on to parseSubCollection.
        collectionSyntax = collectionSyntax.trim();
        int startIndex = collectionSyntax.indexOf("[");
        int endIndex = collectionSyntax.indexOf("]");
        // Only the first '[' and the first ']' are used, so the index text cannot itself contain
        // brackets.
        if (startIndex == -1 || endIndex < startIndex) {
            throw new Exception("KdsNsr parseCollectionArray exception of " + collectionSyntax + ". Is not Array format");
        }
        String indexKey = collectionSyntax.substring(startIndex + "[".length(), endIndex).trim();
        // The index text is first looked up as a variable, so "[i]" uses the value of i. An
        // Integer is used directly and a Double is truncated, so 1.9 selects element 1.
        Object indexValue = valueResolver.resolve(indexKey);
        int index = -1;
        if (indexValue instanceof Number) {
            if (indexValue instanceof Integer) {
                index = (int) indexValue;
            } else if (indexValue instanceof Double) {
                index = ((Double) indexValue).intValue();
            }
        } else {
            // When the text does not resolve to a number, it must be an integer literal such as
            // "2". Other text makes Integer.parseInt throw NumberFormatException.
            index = Integer.parseInt(indexKey);
        }
        // Only negative indexes are rejected here. An index past the end is not an error: the
        // lookups below are skipped and the result is null.
        if (index < 0) {
            throw new Exception("KdsNsr parseCollectionArray out of range index: " + index);
        }
        Object finalValue = null;
        if (object instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) object;
            if (index < jsonArray.length()) {
                finalValue = jsonArray.get(index);
                // The text after ']' is what remains of the path; for example "[0](name)" leaves
                // "(name)" for the next level.
                collectionSyntax = collectionSyntax.substring(endIndex + "]".length());
                if (collectionSyntax.length() > 1) {
                    finalValue = parseSubCollection(finalValue, collectionSyntax, valueResolver);
                }
                return finalValue;
            }
        }
        if (object instanceof List) {
            List list = (List) object;
            if (index < list.size()) {
                finalValue = list.get(index);
                collectionSyntax = collectionSyntax.substring(endIndex + "]".length());
                if (collectionSyntax.length() > 1) {
                    finalValue = parseSubCollection(finalValue, collectionSyntax, valueResolver);
                }
                return finalValue;
            }
        }
        // Reached when the object is not an array or the index is past its end. finalValue is
        // still null, and walking the remaining selector on null returns null, so the whole path
        // yields null.
        collectionSyntax = collectionSyntax.substring(endIndex + "]".length());
        if (collectionSyntax.length() > 1) {
            finalValue = parseSubCollection(finalValue, collectionSyntax, valueResolver);
        }
        return finalValue;
    }

    /**
     * 解析JSONObject或Map值，通过key获取参数值
     */
    public final Object parseCollectionMap(Object object, String collectionSyntax, ValueResolver valueResolver) throws Exception {
        // Map counterpart of parseCollectionArray: reads the first (key) group, looks the key up
        // in a JSONObject or Map, and passes any remaining selector on to parseSubCollection. A
        // missing key yields null rather than an exception.
        collectionSyntax = collectionSyntax.trim();
        int startIndex = collectionSyntax.indexOf("(");
        int endIndex = collectionSyntax.indexOf(")");
        if (startIndex == -1 || endIndex < startIndex) {
            throw new Exception("KdsNsr parseCollectionMap exception of " + collectionSyntax + ". Is not Map format");
        }
        String mapKey = collectionSyntax.substring(startIndex + "(".length(), endIndex).trim();
        // The key text is first looked up as a variable. When the resolver returns a value, its
        // toString becomes the key, so "(k)" with k bound to "name" reads the entry "name". The
        // literal text is used only when the lookup returns null.
        Object mapKeyValue = valueResolver.resolve(mapKey);
        if (mapKeyValue != null) {
            mapKey = mapKeyValue.toString();
        }
        Object finalValue = null;
        if (object instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) object;
            // has is checked before get because JSONObject.get throws for a missing key.
            if (jsonObject.has(mapKey)) {
                finalValue = jsonObject.get(mapKey);
                collectionSyntax = collectionSyntax.substring(endIndex + ")".length());
                if (collectionSyntax.length() > 1) {
                    finalValue = parseSubCollection(finalValue, collectionSyntax, valueResolver);
                }
                return finalValue;
            }
        }
        if (object instanceof Map) {
            Map map = (Map) object;
            if (map.containsKey(mapKey)) {
                finalValue = map.get(mapKey);
                collectionSyntax = collectionSyntax.substring(endIndex + ")".length());
                if (collectionSyntax.length() > 1) {
                    finalValue = parseSubCollection(finalValue, collectionSyntax, valueResolver);
                }
                return finalValue;
            }
        }

        collectionSyntax = collectionSyntax.substring(endIndex + ")".length());
        if (collectionSyntax.length() > 1) {
            finalValue = parseSubCollection(finalValue, collectionSyntax, valueResolver);
        }
        return finalValue;

    }

    /**
     * 获取condition表达式中英文括号的最深层的表达式，替换成对应值
     */
    public final String resolveParentheses(ValueResolver valueResolver, String expression) throws Exception {
        // Collapses parenthesized groups from the inside out. Each pass takes the last '(' and the
        // first ')' after it, which is an innermost pair because no '(' follows it. The inner text
        // is evaluated with parseValue and spliced back without the parentheses. The loop ends
        // when no '(' remains, and a '(' with no closing ')' throws. A null expression gives null.
        if (expression == null) {
            return null;
        }

        //将表达式中"(-"替换为"KdsNsrNegativeNum"的负数标识
        expression = normalizeNegatives(expression);

        //找出表达式中的"("，如果不存在直接返回expression，如果存在，找最深层的"("和")"，
        // 获取该表达式的值，并替换expression中的该表达式
        int startIndex = expression.lastIndexOf("(");
        // Before the loop, "(-" was rewritten to "(" plus the negative marker, so a parenthesized
        // negative number is not later split as a subtraction. Example: "(1+(2*3))" first
        // evaluates "2*3" to 6.0, giving "(1+6.0)". That is then evaluated to 7.0, giving "7.0".
        while (startIndex >= 0) {
            int endIndex = expression.indexOf(")", startIndex);
            if (endIndex < 0) {
                throw new Exception("KdsNsr parseArithmeticExpression of " + expression + " miss )");
            }
            String expressionStart = expression.substring(0, startIndex);
            String expressionEnd = expression.substring(endIndex + 1);
            String expressionKey = expression.substring(startIndex + "(".length(), endIndex);
            // The inner text has no '(' left, so the parseValue call (conditions, arithmetic,
            // literals, ternaries) does not come back into this loop with more groups.
            TypedValue2 expressionValue = parseValue(valueResolver, expressionKey);
            if (expressionValue != null) {
                switch (expressionValue.type) {
                    // A condition result is written as the literal true or false, which
                    // evaluateCondition and parseLiteral recognise in the surrounding text.
                    case Boolean:
                        String value = "false";
                        if ((Boolean)expressionValue.value) {
                            value = "true";
                        }
                        expression = expressionStart + value + expressionEnd;
                        break;
                    // String results are spliced in without quotes, so the surrounding text sees a
                    // bare word.
                    case String:
                        expression = expressionStart + expressionValue.value + expressionEnd;
                        break;
                    // Number results are read through their double value, whatever their
                    // Number subclass.
                    case Number:
                        String numberText = String.valueOf(expressionValue.value);
                        // A negative result is re-marked instead of written with "-". For example,
                        // -2.5 becomes "KdsNsrNegativeNum2.5", so a later split on "-" keeps it
                        // as one operand.
                        if (Double.compare(((Number)expressionValue.value).doubleValue(), 0.0) == -1) {
                            //负数添加负数标记
                            numberText = negativeMarker + Math.abs(((Number)expressionValue.value).doubleValue());
                        }
                        expression = expressionStart + numberText + expressionEnd;
                        break;
                    // Map and Array results cannot be written back into text and throw.
                    default:
                        throw new Exception("KdsNsr parseArithmeticExpression can not resolve:" + expressionKey);
                }
            } else {
                // When the inner text evaluates to null, the text itself replaces the group. For
                // example, when the resolver returns null for abc, "(abc)" becomes "abc".
                expression = expressionStart + expressionKey + expressionEnd;
            }
            startIndex = expression.lastIndexOf("(");
        }
        return expression;
    }

    /**
     * 拆分表达式为操作数和运算符
     *     遍历表达式拆分数字和非数字
     *     遍历表达式，获取运算符
     */
    public final ExpressionTerms splitArithmetic(String expression) {
        // Splits an expression into operands and the operators between them, left to right, with
        // no precedence applied; evaluateArithmetic handles precedence. For example "2*3+4" gives
        // operands ["2", "3", "4"] and operators [MULTIPLICATION, ADDITION].
        if (expression == null) {
            return null;
        }
        //+-*/
        String[] operands;
        ArithmeticType[] operators = null;
        //表达式以"-"开头包含负数的情况考虑
        if (expression.startsWith("-")) {
            // A leading '-' is replaced by the negative marker so the split does not produce an
            // empty first operand. "-2+3" becomes the operands "KdsNsrNegativeNum2" and "3", and
            // resolveOperand later turns the marker back into a sign.
            expression = negativeMarker + expression.substring(1);
        }
        // Every '+', '-', '*' and '/' splits, including a hyphen inside a name. String.split drops
        // trailing empty strings, so "2+" yields the single operand "2" and no operators.
        operands = expression.split("\\+|-|\\*|/");

        for (String operand : operands) {
            //负数转回正常表达式"-"
            if (operand.startsWith(negativeMarker)) {
                operand.replace(negativeMarker, "-");
            }
        }
        if (operands.length > 1) {
            int operatorIndex = 0;
            operators = new ArithmeticType[operands.length - 1];
            // Operators are collected by scanning every character in order, so their positions
            // line up with the gaps between operands. The marker text contains none of the four
            // characters and is passed over.
            for (int index = 0; index < expression.length(); index ++) {
                char c = expression.charAt(index);
                if (c == '/') {
                    operators[operatorIndex ++] = ArithmeticType.DIVISION;
                }  else if (c == '*') {
                    operators[operatorIndex ++] = ArithmeticType.MULTIPLICATION;
                }  else if (c == '+') {
                    operators[operatorIndex ++] = ArithmeticType.ADDITION;
                }  else if (c == '-') {
                    operators[operatorIndex ++] = ArithmeticType.SUBTRACTION;
                }
            }
        }

        return new ExpressionTerms(operands, operators);
    }

    /**
     * 计算表达式值，计算过程中需要转换为String或Double
     */
    public TypedValue2 evaluateArithmetic(ValueResolver valueResolver, String expression) {
        // Evaluates a flat arithmetic expression, with no parentheses, in two passes. First each
        // multiplication and division is folded into its right operand, then the remaining
        // additions and subtractions are applied left to right. Numbers are handled as Double, and
        // addition with a String operand concatenates. Null or empty input gives null.
        if (expression != null && expression.length() > 0) {
            //拆分表达式成操作数和运算符
            ExpressionTerms terms = splitArithmetic(expression);
            if (terms == null) {
                return null;
            }
            // A single operand is resolved on its own, such as a negative literal whose leading
            // '-' became the marker: "-5" gives -5.0.
            if (terms.operands.length == 1) {
                return resolveOperand(valueResolver, terms.operands[0]);
            }

            //乘法或除法运算转为加法
            for (int index = 0; index < terms.operators.length; index++) {
                // Folding works on the mutable ExpressionTerms. The product or quotient replaces
                // the right operand, the left operand becomes "0", and the operator becomes
                // ADDITION, or SUBTRACTION when the operator before it is SUBTRACTION, so the sign
                // in front of the term is kept. Example "10-2*3": operands [10, 2, 3] become [10,
                // 0, 6.0] with operators [SUBTRACTION, SUBTRACTION], and the second pass gives 10
                // - 0 - 6 = 4.0.
                if (terms.operators[index] == ArithmeticType.MULTIPLICATION ||
                        terms.operators[index] == ArithmeticType.DIVISION) {
                    //分别计算乘法或除法表达式左右两边的值
                    TypedValue2 leftOperand = resolveOperand(valueResolver, terms.operands[index]);
                    // A chained product works because the folded result sits in the next operand.
                    // In "2*3*4" the first step leaves "6.0" at index 1, which the second step
                    // multiplies by 4. Both sides must resolve to Double values; a String operand
                    // makes the casts below throw ClassCastException.
                    TypedValue2 rightOperand = resolveOperand(valueResolver, terms.operands[index + 1]);
                    if (terms.operators[index] == ArithmeticType.MULTIPLICATION) {
                        // Results are stored back as text with String.valueOf and parsed again by
                        // resolveOperand in the next step or pass.
                        terms.operands[index + 1] = String.valueOf((double)leftOperand.value * (double)rightOperand.value);
                    } else {
                        terms.operands[index + 1] = String.valueOf((double)leftOperand.value / (double)rightOperand.value);
                    }
                    //此处将运算符改为加法，前一运算符为减法时改为减法
                    terms.operators[index] = (index > 0 && terms.operators[index - 1] == ArithmeticType.SUBTRACTION) ? ArithmeticType.SUBTRACTION : ArithmeticType.ADDITION;
                    terms.operands[index] = "0";
                }
            }
            //计算加法表达式的值
            TypedValue2 finalValue = resolveOperand(valueResolver, terms.operands[0]);
            // The second pass starts from the first operand's value and accumulates into that same
            // TypedValue2. resolveOperand created it fresh, so no shared object is changed.
            for (int index = 0; index < terms.operators.length; index ++) {
                TypedValue2 tmpOperand = resolveOperand(valueResolver, terms.operands[index + 1]);
                ReadableType tmpType = finalValue.type;
                ReadableType operandType = tmpOperand.type;
                //只支持number减法以及number加string的结果为String
                if (terms.operators[index] == ArithmeticType.ADDITION) {
                    // The branch depends on both the running type and the next operand's type: two
                    // numbers add and two strings concatenate.
                    if (tmpType == ReadableType.Number && operandType == ReadableType.Number) {
                        finalValue.value = (Double) finalValue.value + (Double) tmpOperand.value;
                    } else if (tmpType == ReadableType.String && operandType == ReadableType.String) {
                        finalValue.value = (String) finalValue.value + (String) tmpOperand.value;
                    } else if (tmpType == ReadableType.String) {
                        //计算结果转为String
                        finalValue.value = (String) finalValue.value + (Double)tmpOperand.value;
                    } else if (operandType == ReadableType.String) {
                        // The operand order is kept in this branch: the number comes first, so
                        // 2.0 + "a" gives "2.0a".
                        finalValue.value = (double) finalValue.value + (String) tmpOperand.value;
                        finalValue.type = ReadableType.String;
                    }
                } else if (terms.operators[index] == ArithmeticType.SUBTRACTION){
                    // Subtraction casts both sides to double, so both must hold Double values.
                    finalValue.value = (double) finalValue.value - (double) tmpOperand.value;
                }
            }
            //保留一位小数
            if (finalValue.value instanceof Double) {
                // Only a numeric result is rounded, to one decimal place, with ties going toward
                // positive infinity. 7.25 becomes 72.5, rounds to 73 and gives 7.3, and 1/3 gives
                // 0.3. String results are left as built.
                finalValue.value = Math.round((double)finalValue.value * 10) / 10.0;
            }

            return finalValue;
        }
        return null;
    }

    /**
     * 计算表达式中加法表达式两边值
     */
    public TypedValue2 resolveOperand(ValueResolver valueResolver, String operand) {
        // Turns one operand text into a Number or String TypedValue2. Checks run in this order:
        // numeric literal, handleScreenSize prefix, then a resolver lookup. Null or empty text
        // gives null.
        if (operand == null || operand.length() <= 0) {
            return null;
        }
        // The untrimmed original is kept so that an operand that resolves to nothing is returned
        // as its own text, spaces and marker included.
        String rawOperand = operand;
        operand = operand.trim();
        boolean isNegativeNumber = false;
        //负数转回正常表达式"-"
        if (operand.startsWith(negativeMarker)) {
            // replace strips every occurrence of the marker, not only the prefix. The sign is
            // reapplied to whatever value results.
            isNegativeNumber = true;
            operand = operand.replace(negativeMarker, "");
        }
        if (isNumber(operand)) {
            double doubleValue = Double.parseDouble(operand);
            if (isNegativeNumber) {
                doubleValue = -doubleValue;
            }
            // Literals come back as Double, so "3" gives 3.0, which the casts in
            // evaluateArithmetic rely on.
            return new TypedValue2(ReadableType.Number, doubleValue);
        } else if (operand.startsWith("handleScreenSize")) {
            // The text after the handleScreenSize prefix is parsed as a number by parseScreenSize.
            TypedValue2 typedValue2 = parseScreenSize(operand, valueResolver);
            return typedValue2;
        } else {
            // Resolved Double, Integer and Float values are widened to double with the sign
            // applied. A String value gets a leading '-' when the marker was present.
            if (valueResolver.resolve(operand) != null) {
                Object value = valueResolver.resolve(operand);

                if (value instanceof Double) {
                    double doubleValue = (double)value;
                    if (isNegativeNumber) {
                        doubleValue = -doubleValue;
                    }
                    return new TypedValue2(ReadableType.Number, doubleValue);
                } else if (value instanceof Integer) {
                    int intValue = (int)value;
                    if (isNegativeNumber) {
                        intValue = -intValue;
                    }
                    double doubleValue = intValue;
                    return new TypedValue2(ReadableType.Number, doubleValue);
                } else if(value instanceof Float) {
                     float floatValue = (float)value;
                    if (isNegativeNumber) {
                        floatValue = -floatValue;
                    }
                    double doubleValue = floatValue;
                    return new TypedValue2(ReadableType.Number, doubleValue);
                } else if (value instanceof String) {
                    String stringValue = (String) value;
                    if (isNegativeNumber) {
                        stringValue = "-" + stringValue;
                    }
                    return new TypedValue2(ReadableType.String, stringValue);
                }
            }

            // Values of any other type, and names the resolver returns null for, fall through to
            // plain text. Addition then concatenates an unknown name instead of failing.
            return new TypedValue2(ReadableType.String, rawOperand);
        }
    }

    /**
     * 解析出condition表达式的最终值
     * 结合parseLiteral
     */
    public TypedValue2 parseValue(ValueResolver valueResolver, String expression) throws Exception {
        // Evaluates one expression string. After parentheses are collapsed, the first matching
        // form wins: a quoted literal; then, if there is no '?', a condition, an arithmetic
        // expression or a plain literal; otherwise a ternary. A null resolver or expression gives
        // null.
        if (valueResolver != null && expression != null) {
            String normalizeExpression = resolveParentheses(valueResolver, expression.trim());

            // The text counts as quoted when it starts with either quote character and ends with
            // either, so the two ends need not match. The quotes are stripped and the content is
            // returned without further evaluation.
            if ((normalizeExpression.startsWith("\'") || normalizeExpression.startsWith("\"")) && (normalizeExpression.endsWith("\'") || normalizeExpression.endsWith("\""))) {
                if (!normalizeExpression.startsWith("\"#") && !normalizeExpression.startsWith("\'#")) {
                    String value = normalizeExpression.substring(1, normalizeExpression.length() - 1);
                    TypedValue2 expressionValue = new TypedValue2(ReadableType.String, value);
                    return expressionValue;
                } else {
                    // A quoted value starting with '#' is a color. Color.parseColor returns the
                    // packed ARGB int, which is stored as double. For example "#FF0000" gives the
                    // int 0xFFFF0000, which is -65536, so the value is -65536.0. Unknown color
                    // text makes parseColor throw IllegalArgumentException.
                    int color = Color.parseColor(normalizeExpression.substring(1, normalizeExpression.length() - 1));
                    TypedValue2 expressionValue = new TypedValue2(ReadableType.Number, (double)color);
                    return expressionValue;
                }
            }

            TypedValue2 expressionValue = null;

            // Conditions are tried before arithmetic, and isConditional matches operators such as
            // '<' and '!'. So "a+1>2" is handled as a comparison, and evaluateCondition evaluates
            // its sides as arithmetic.
            if (!normalizeExpression.contains("?")) {
                if (this.isConditional(normalizeExpression)) {
                    boolean bValue = this.evaluateCondition(valueResolver, normalizeExpression);
                    expressionValue = new TypedValue2(ReadableType.Boolean, bValue);
                    return expressionValue;
                }

                if (this.isArithmetic(normalizeExpression)) {
                    expressionValue = this.evaluateArithmetic(valueResolver, normalizeExpression);
                    return expressionValue;
                }

                expressionValue = this.parseLiteral(valueResolver, normalizeExpression);
                return expressionValue;
            }

            // Ternary form: the text before the first '?' is the condition, and the text after it
            // is split on ':' into the two results, each evaluated recursively. Only the part
            // between the first and second '?' is searched for ':'. For example "x>1?'a':'b'"
            // gives "a" when x is above 1 and "b" otherwise.
            String[] conditionalExpressions = normalizeExpression.split("\\?");
            if (conditionalExpressions.length >= 2 && conditionalExpressions[1].contains(":")) {
                String[] results = conditionalExpressions[1].split(":");
                // A ':' with nothing after it leaves a single part, so the result is null.
                if (results.length < 2) {
                    return null;
                }

                expressionValue = this.evaluateCondition(valueResolver, conditionalExpressions[0]) ? this.parseValue(valueResolver, results[0]) : this.parseValue(valueResolver, results[1]);
                return expressionValue;
            }

            // A '?' with no ':' after it also ends in null.
            return null;
        }

        return null;
    }

    /**
     * 将condition表达式中的最终字符串转换为TypedValue，比如是否数字，字符串
     */
    public final TypedValue2 parseLiteral(ValueResolver valueResolver, String expression) {
        // Interprets a single token, checking in order: handleScreenSize prefix, the words true
        // and false, a '#' color, a numeric literal as Double, and otherwise a resolver lookup. A
        // looked-up string starting with '#' is also converted to a color number. The lookup
        // result goes through toTypedValue, so unknown names and unsupported types give null.
        if (expression == null) {
            return null;
        } else {
            expression = expression.trim();
            if (expression.startsWith("handleScreenSize")) {
                TypedValue2 typedValue2 = parseScreenSize(expression, valueResolver);
                return typedValue2;
            } else if ("true".equals(expression)) {
                return new TypedValue2(ReadableType.Boolean, true);
            } else if ("false".equals(expression)) {
                return new TypedValue2(ReadableType.Boolean, false);
            } else if (expression.startsWith("#")) {
                int color = Color.parseColor(expression);
                TypedValue2 readableValue2 = new TypedValue2(ReadableType.Number, (double)color);
                return readableValue2;
            } else if (this.isNumber(expression)) {
                return new TypedValue2(ReadableType.Number, Double.parseDouble(expression));
            } else {
                Object value = valueResolver.resolve(expression);
                if (value instanceof String) {
                    String stringValue = (String)value;
                    if (stringValue.startsWith("#")) {
                        value = (Double)((double)Color.parseColor(stringValue));
                    }
                }

                return toTypedValue(value);
            }
        }
    }

    /**
     * 计算最终condition表达式
     *     格式 2>3&&3>1&&(3>1||2>1)
     *     结合resolveConditionalOperand
     */
    public boolean evaluateCondition(ValueResolver valueResolver, String expression) throws Exception {
        // Evaluates a boolean expression. Parentheses are collapsed first. The text is then split
        // on the first operator family it contains, checked in this order: &&, ||, >=, >, <=, <,
        // !=, ==, and finally a bare value with an optional leading '!'. A null resolver or
        // expression gives false.
        if (valueResolver != null && expression != null) {
            boolean isNot = false;
            //在最深层获取表达式的值
            expression = resolveParentheses(valueResolver, expression.trim());
            // Because && is split first, it binds more loosely than ||, so "a||b&&c" is evaluated
            // as (a||b) && c. Each part is evaluated recursively, and the loop stops at the first
            // false part.
            if (expression.contains("&&")) {
                //&&
                String[] expressions = expression.split("&&");
                boolean isAllTrue = true;
                String[] subExpressions = expressions;
                int count = expressions.length;

                for(int i = 0; i < count; ++i) {
                    String subExpression = subExpressions[i];
                    if (!evaluateCondition(valueResolver, subExpression)) {
                        isAllTrue = false;
                        break;
                    }
                }

                return isAllTrue;
            } else if (expression.contains("||")) {
                //||
                String[] expressions = expression.split("\\|\\|");
                // The loop stops at the first true part; the parts after it are not evaluated.
                boolean existTrue = false;
                String[] subExpressions = expressions;
                int count = expressions.length;

                for(int i = 0; i < count; ++i) {
                    String subExpression = subExpressions[i];
                    if (evaluateCondition(valueResolver, subExpression)) {
                        existTrue = true;
                        break;
                    }
                }

                return existTrue;
            } else if (expression.contains(">=")) {
                //>=
                String[] expressions = expression.split(">=");
                // '>=' is tested before '>' so that the split does not leave a stray '=' on the
                // right side. Only the first two pieces of the split are compared.
                TypedValue2 left = resolveConditionalOperand(valueResolver, expressions[0]);
                TypedValue2 right = resolveConditionalOperand(valueResolver, expressions[1]);
                if (left != null && right != null) {
                    // Both sides must be numeric. Integer pairs compare as int, and mixed or
                    // Double pairs go through Double.compare, which orders NaN above every value
                    // and -0.0 below 0.0. Any other pair, including two Booleans, throws.
                    if (left.value instanceof Double && right.value instanceof Double) {
                        return Double.compare((Double)left.value, (Double)right.value) >= 0;
                    } else if (left.value instanceof Integer && right.value instanceof Integer) {
                        return (Integer)left.value >= (Integer)right.value;
                    } else if (left.value instanceof Integer && right.value instanceof Double) {
                        return Double.compare((double)(Integer)left.value, (Double)right.value) >= 0;
                    } else if (left.value instanceof Double && right.value instanceof Integer) {
                        return Double.compare((double)(Double)left.value, (double)(Integer)right.value) >= 0;
                    } else {
                        throw new Exception("KdsNsr parseConditionalExpression can not compare different value type of expression:" + expression);
                    }
                } else {
                    // A side that evaluates to null makes the comparison false rather than
                    // throwing.
                    return false;
                }
            } else if (expression.contains(">")) {
                //>
                String[] expressions = expression.split(">");
                TypedValue2 left = resolveConditionalOperand(valueResolver, expressions[0]);
                TypedValue2 right = resolveConditionalOperand(valueResolver, expressions[1]);
                if (left != null && right != null) {
                    if (left.value instanceof Double && right.value instanceof Double) {
                        return Double.compare((Double)left.value, (Double)right.value) > 0;
                    } else if (left.value instanceof Integer && right.value instanceof Integer) {
                        return (Integer)left.value > (Integer)right.value;
                    } else if (left.value instanceof Integer && right.value instanceof Double) {
                        return Double.compare((double)(Integer)left.value, (Double)right.value) > 0;
                    } else if (left.value instanceof Double && right.value instanceof Integer) {
                        return Double.compare((double)(Double)left.value, (double)(Integer)right.value) > 0;
                    } else {
                        throw new Exception("KdsNsr parseConditionalExpression can not compare different value type of expression:" + expression);
                    }
                } else {
                    return false;
                }
            } else if (expression.contains("<=")) {
                //<=
                String[] expressions = expression.split("<=");
                // The '<' forms are reached only when no '>' occurs. Text containing several
                // operator kinds is split on the first family found in the order above.
                TypedValue2 left = resolveConditionalOperand(valueResolver, expressions[0]);
                TypedValue2 right = resolveConditionalOperand(valueResolver, expressions[1]);
                if (left != null && right != null) {
                    if (left.value instanceof Double && right.value instanceof Double) {
                        return Double.compare((Double)left.value, (Double)right.value) <= 0;
                    } else if (left.value instanceof Integer && right.value instanceof Integer) {
                        return (Integer)left.value <= (Integer)right.value;
                    } else if (left.value instanceof Integer && right.value instanceof Double) {
                        return Double.compare((double)(Integer)left.value, (Double)right.value) <= 0;
                    } else if (left.value instanceof Double && right.value instanceof Integer) {
                        return Double.compare((double)(Double)left.value, (double)(Integer)right.value) <= 0;
                    } else {
                        throw new Exception("KdsNsr parseConditionalExpression can not compare different value type of expression:" + expression);
                    }
                } else {
                    return false;
                }
            } else if (expression.contains("<")) {
                //<
                String[] expressions = expression.split("<");
                TypedValue2 left = resolveConditionalOperand(valueResolver, expressions[0]);
                TypedValue2 right = resolveConditionalOperand(valueResolver, expressions[1]);
                if (left != null && right != null) {
                    if (left.value instanceof Double && right.value instanceof Double) {
                        return Double.compare((Double)left.value, (Double)right.value) < 0;
                    } else if (left.value instanceof Integer && right.value instanceof Integer) {
                        return (Integer)left.value < (Integer)right.value;
                    } else if (left.value instanceof Integer && right.value instanceof Double) {
                        return Double.compare((double)(Integer)left.value, (Double)right.value) < 0;
                    } else if (left.value instanceof Double && right.value instanceof Integer) {
                        return Double.compare((double)(Double)left.value, (double)(Integer)right.value) < 0;
                    } else {
                        throw new Exception("KdsNsr parseConditionalExpression can not compare different value type of expression:" + expression);
                    }
                } else {
                    return false;
                }
            } else if (expression.contains("!=")) {
                //!=
                String[] expressions = expression.split("!=");
                // '!=' is checked before '==', and both use the same numeric-only rules, so
                // comparing strings or Booleans for equality throws.
                TypedValue2 left = resolveConditionalOperand(valueResolver, expressions[0]);
                TypedValue2 right = resolveConditionalOperand(valueResolver, expressions[1]);
                if (left != null && right != null) {
                    if (left.value instanceof Double && right.value instanceof Double) {
                        return Double.compare((Double)left.value, (Double)right.value) != 0;
                    } else if (left.value instanceof Integer && right.value instanceof Integer) {
                        return ((Integer)left.value).intValue() != ((Integer)right.value).intValue();
                    } else if (left.value instanceof Integer && right.value instanceof Double) {
                        return Double.compare((double)(Integer)left.value, (Double)right.value) != 0;
                    } else if (left.value instanceof Double && right.value instanceof Integer) {
                        return Double.compare((double)(Double)left.value, (double)(Integer)right.value) != 0;
                    } else {
                        throw new Exception("KdsNsr parseConditionalExpression can not compare different value type of expression:" + expression);
                    }
                } else {
                    return false;
                }
            } else if (expression.contains("==")) {
                //==
                String[] expressions = expression.split("==");
                TypedValue2 left = resolveConditionalOperand(valueResolver, expressions[0]);
                TypedValue2 right = resolveConditionalOperand(valueResolver, expressions[1]);
                if (left != null && right != null) {
                    if (left.value instanceof Double && right.value instanceof Double) {
                        return Double.compare((Double)left.value, (Double)right.value) == 0;
                    } else if (left.value instanceof Integer && right.value instanceof Integer) {
                        return ((Integer)left.value).intValue() == ((Integer)right.value).intValue();
                    } else if (left.value instanceof Integer && right.value instanceof Double) {
                        return Double.compare((double)(Integer)left.value, (Double)right.value) == 0;
                    } else if (left.value instanceof Double && right.value instanceof Integer) {
                        return Double.compare((double)(Double)left.value, (double)(Integer)right.value) == 0;
                    } else {
                        throw new Exception("KdsNsr parseConditionalExpression can not compare different value type of expression:" + expression);
                    }
                } else {
                    return false;
                }
            } else {
                //表达式直接开始就是"!"
                if (expression.startsWith("!")) {
                    // Only one leading '!' is removed. The rest must be a literal true or false,
                    // or a name to look up.
                    isNot = true;
                    expression = expression.substring(1);
                }

                if ("true".equals(expression)) {
                    return !isNot;
                } else if ("false".equals(expression)) {
                    return isNot;
                } else {
                    // A name is judged by its resolved value: a Boolean as it is, a Number true
                    // when not zero, any other non-null value (a string or map, even an empty
                    // string) true, and null false. The '!' flag then inverts the result. For
                    // example "!count" with count 0 gives true.
                    Object key = valueResolver.resolve(expression);
                    if (key instanceof Boolean) {
                        return ((Boolean)key != isNot);
                    } else {
                        boolean existValue;
                        if (key instanceof Number) {
                            existValue = ((Number)key).doubleValue() != 0.0D;
                            if (isNot) {
                                return !existValue;
                            } else {
                                return existValue;
                            }
                        } else if (key != null) {
                            return !isNot;
                        } else {
                            return isNot;
                        }
                    }
                }
            }
        } else {
            return false;
        }
    }

    /**
     * 计算return表达式最终返回结果，计算length、Math等方法
     * 结合resolveSubstitution
     */
    public TypedValue2 evaluateReturn(ValueResolver valueResolver, Object expression, TypedValue2 valueRef) throws Exception {
        // Applies a formula to a known value valueRef, where '$' stands for that value. A null
        // expression returns valueRef unchanged, and a non-String expression throws. Substitutions
        // ($.substring, $.contains, $.split, $(key), $[i]) run first, then $.length() and the Math
        // functions; a formula with operators is finally evaluated by parseValue.
        if (expression == null) {
            return valueRef;
        } else if (expression instanceof String) {
            String formula = (String)expression;
            formula = formula.trim();
            if (valueRef == null) {
                // With no value, the formula is handled in three ways. A formula that is a
                // $.contains(...) call whose first ')' is the last character is false. A formula
                // with $.length() is evaluated with length 0, so "$.length()>0" becomes "0>0" and
                // is false. Anything else returns null.
                if (formula.startsWith("$.contains") && formula.indexOf(")") == formula.length() - 1) {
                    return new TypedValue2(ReadableType.Boolean, false);
                } else {
                    return formula.contains("$.length()") ? parseValue(valueResolver, formula.replace("$.length()", "0")) : valueRef;
                }
            } else {
                // A formula with arithmetic or comparison operators is compound: each function
                // result is written back into the text, and the text is evaluated at the end. A
                // plain formula returns the function's own typed result directly.
                boolean hasSymbolOrCondition = this.isArithmetic(formula) || this.isConditional(formula);
                TypedValue2 resultValue = this.resolveSubstitution(valueResolver, formula, valueRef, hasSymbolOrCondition);
                // For a plain formula, any result other than the unchanged formula string means a
                // substitution happened, and that result is returned. An unchanged string means no
                // '$' selector matched, so the length and Math handlers below get their turn, for
                // example for "$.length()" alone.
                if (!hasSymbolOrCondition && (resultValue.type != ReadableType.String || !formula.equals(resultValue.value))) {
                    return resultValue;
                } else {
                    formula = (String)resultValue.value;
                    int length;
                    // The length is taken by the value's declared type and its container class:
                    // elements for arrays and lists, entries for maps, characters for strings. An
                    // unrecognised container counts as 0, and other types throw.
                    if (formula.contains("$.length()")) {
                        switch(valueRef.type) {
                            case Array:
                                if (valueRef.value instanceof JSONArray) {
                                    length = ((JSONArray)valueRef.value).length();
                                } else if (valueRef.value instanceof List) {
                                    length = ((List)valueRef.value).size();
                                } else if (valueRef.value instanceof ReadableArray) {
                                    length = ((ReadableArray)valueRef.value).size();
                                } else {
                                    length = 0;
                                }
                                break;
                            case Map:
                                if (valueRef.value instanceof Map) {
                                    length = ((Map)valueRef.value).size();
                                } else if (valueRef.value instanceof JSONObject) {
                                    length = ((JSONObject)valueRef.value).length();
                                } else if (valueRef.value instanceof ReadableMap) {
                                    length = ((ReadableMap) valueRef.value).toHashMap().size();
                                } else {
                                    length = 0;
                                }
                                break;
                            case String:
                                length = ((String)valueRef.value).length();
                                break;
                            default:
                                throw new Exception("KdsNsr " + formula + " expression value expect String、Array or Map!");
                        }
                        if (!hasSymbolOrCondition) {
                            return new TypedValue2(ReadableType.Number, length);
                        }

                        // In a compound formula the number is written into the text, so
                        // "$.length()+1" on a three-element list becomes "3+1" and evaluates to
                        // 4.0.
                        formula = formula.replace("$.length()", String.valueOf(length));
                    }

                    double result;
                    // Each Math handler accepts only the exact argument '$' and an Integer or
                    // Double value. In a plain formula the first handler present returns at once,
                    // so later ones are not reached. In a compound formula every present call is
                    // replaced in turn.
                    if (formula.contains("Math.floor($)")) {
                        if (valueRef.value instanceof Integer) {
                            result = Math.floor((double)(Integer)valueRef.value);
                        } else {
                            if (!(valueRef.value instanceof Double)) {
                                throw new Exception("KdsNsr " + formula + " expression value expect int or double!");
                            }

                            result = Math.floor((Double)valueRef.value);
                        }

                        if (!hasSymbolOrCondition) {
                            return new TypedValue2(ReadableType.Number, result);
                        }

                        // String.valueOf writes the result with a fractional part, so 2.7 floors
                        // to "2.0" in the text, and "Math.floor($)*2" then evaluates to 4.0.
                        formula = formula.replace("Math.floor($)", String.valueOf(result));
                    }

                    if (formula.contains("Math.ceil($)")) {
                        if (valueRef.value instanceof Integer) {
                            result = Math.ceil((double)(Integer)valueRef.value);
                        } else {
                            if (!(valueRef.value instanceof Double)) {
                                throw new Exception("KdsNsr " + formula + " expression value expect int or double!");
                            }

                            result = Math.ceil((Double)valueRef.value);
                        }

                        if (!hasSymbolOrCondition) {
                            return new TypedValue2(ReadableType.Number, result);
                        }

                        formula = formula.replace("Math.ceil($)", String.valueOf(result));
                    }

                    if (formula.contains("Math.rint($)")) {
                        if (valueRef.value instanceof Integer) {
                            result = Math.rint((double)(Integer)valueRef.value);
                        } else {
                            if (!(valueRef.value instanceof Double)) {
                                throw new Exception("KdsNsr " + formula + " expression value expect int or double!");
                            }

                            result = Math.rint((Double)valueRef.value);
                        }

                        if (!hasSymbolOrCondition) {
                            return new TypedValue2(ReadableType.Number, result);
                        }

                        formula = formula.replace("Math.rint($)", String.valueOf(result));
                    }

                    if (formula.contains("Math.round($)")) {
                        long longResult;
                        if (valueRef.value instanceof Integer) {
                            // An Integer is rounded through float: that Math.round overload
                            // returns int, which is widened to long. A Double uses the overload
                            // that returns long.
                            longResult = Math.round((float)(Integer)valueRef.value);
                        } else {
                            if (!(valueRef.value instanceof Double)) {
                                throw new Exception("KdsNsr " + formula + " expression value expect int or double!");
                            }

                            longResult = Math.round((Double)valueRef.value);
                        }

                        if (!hasSymbolOrCondition) {
                            return new TypedValue2(ReadableType.Number, longResult);
                        }

                        formula = formula.replace("Math.round($)", String.valueOf(longResult));
                    }

                    // Whatever text remains after all replacements is evaluated as an ordinary
                    // expression.
                    TypedValue2 finalValue = parseValue(valueResolver, formula);
                    return finalValue;
                }
            }
        } else {
            throw new Exception("KdsNsr returnExpression must be String of  " + expression);
        }
    }

    /**
     * 解析并替换表达式中的$.substring、$.contains、$.split、$(key)、$[index]，计算表达式最终值
     * @param formula "$(country)(name)" or "$(Country)[0]" or "$[0]" or "$[0].substring(0)"
     * @param valueRef 当前属性值
     */
    public final TypedValue2 resolveSubstitution(ValueResolver valueResolver, String formula, TypedValue2 valueRef, boolean hasSymbol) throws Exception {
        // Rewrites the first '$' construct it finds, checking in the order $.substring,
        // $.contains, $.split, $(key), $[index], then recurses on the rewritten formula. When
        // hasSymbol is false, the construct's own value is returned at once, so only one construct
        // is applied. When it is true, each value is spliced into the text and the final text is
        // returned as a String TypedValue2. Text with no construct comes back unchanged as a
        // String.
        int startIndex;
        int endIndex;
        int expectNumber;
        if (formula.contains("$.substring")) {
            if (valueRef.value instanceof String) {
                String str = (String)valueRef.value;
                startIndex = formula.indexOf("$.substring");
                String tailFormula = formula.substring(startIndex);
                // The call ends at the first ')' after "$.substring", and its arguments are the
                // text between its '(' and that ')'.
                endIndex = tailFormula.indexOf(")") + 1;
                String mapFormula = tailFormula.substring(0, endIndex);
                startIndex = mapFormula.indexOf("(") + 1;
                endIndex = mapFormula.length() - 1;
                String subFormula = mapFormula.substring(startIndex, endIndex);
                // One argument is a start index; two are start and end. For example
                // "$.substring(1,3)" on "hello" gives "el", and "$.substring(2)" gives "llo".
                // Integer.parseInt needs each argument to be a plain integer, and indexes outside
                // the string make String.substring throw.
                String[] arr = subFormula.split(",");
                int length;
                if (arr.length == 1) {
                    length = Integer.parseInt(subFormula);
                    subFormula = str.substring(length);
                } else {
                    if (arr.length != 2) {
                        throw new Exception("KdsNsr " + mapFormula + " expression value expect String!");
                    }

                    startIndex = Integer.parseInt(arr[0]);
                    endIndex = Integer.parseInt(arr[1]);
                    subFormula = str.substring(startIndex, endIndex);
                }

                if (!hasSymbol) {
                    return new TypedValue2(ReadableType.String, subFormula);
                }

                // The whole call text is replaced by the substring, then the formula is processed
                // again for further constructs.
                formula = formula.replace(mapFormula, subFormula);
                formula = (String)this.resolveSubstitution(valueResolver, formula, valueRef, hasSymbol).value;
                return new TypedValue2(ReadableType.String, formula);
            } else {
                throw new Exception("KdsNsr " + formula + " params must be two! like (3) or (1, 3)");
            }
        } else if (formula.contains("$.contains")) {
            // $.contains(x) tests the literal text x: substring containment for a String value,
            // key presence for a Map or JSONObject. Any other value type throws, and so does an
            // empty argument.
            startIndex = formula.indexOf("$.contains");
            String tailFormula = formula.substring(startIndex);
            endIndex = tailFormula.indexOf(")") + 1;
            String mapFormula = tailFormula.substring(0, endIndex);
            startIndex = mapFormula.indexOf("(") + 1;
            endIndex = mapFormula.length() - 1;
            String subFormula = mapFormula.substring(startIndex, endIndex);
            if (TextUtils.isEmpty(subFormula)) {
                throw new Exception("KdsNsr " + formula + " params can not be null! like (a)");
            }

            boolean contains = false;
            if (valueRef.value instanceof String) {
                String str = (String)valueRef.value;
                if (str.contains(subFormula)) {
                    contains = true;
                }
            } else if (valueRef.value instanceof Map) {
                Map map = (Map)valueRef.value;
                if (map.containsKey(subFormula)) {
                    contains = true;
                }
            } else {
                if (!(valueRef.value instanceof JSONObject)) {
                    throw new Exception("KdsNsr " + formula + " expression value expect String or Map!");
                }

                JSONObject jsonObject = (JSONObject)valueRef.value;
                if (jsonObject.has(subFormula)) {
                    contains = true;
                }
            }

            if (!hasSymbol) {
                return new TypedValue2(ReadableType.Boolean, contains);
            } else {
                if (contains) {
                    // The call is replaced by the word true or false, which parseValue later reads
                    // as a Boolean literal.
                    formula = formula.replace(mapFormula, "true");
                } else {
                    formula = formula.replace(mapFormula, "false");
                }

                formula = (String)this.resolveSubstitution(valueResolver, formula, valueRef, hasSymbol).value;
                return new TypedValue2(ReadableType.String, formula);
            }
        } else if (formula.contains("$.split")) {
            // The construct has the form $.split(sep)[n]. It ends at the first ']' after
            // "$.split"; the separator is the text inside the parentheses and n is the text inside
            // the brackets. For example "$.split(,)[1]" on "a,b,c" gives "b".
            startIndex = formula.indexOf("$.split");
            String tailFormula = formula.substring(startIndex);
            endIndex = tailFormula.indexOf("]") + 1;
            String mapFormula = tailFormula.substring(0, endIndex);
            startIndex = mapFormula.indexOf("(") + 1;
            endIndex = mapFormula.indexOf(")");
            String subSplitFormula = mapFormula.substring(startIndex, endIndex);
            startIndex = mapFormula.indexOf("[") + 1;
            endIndex = mapFormula.indexOf("]");
            String subPickFormula = mapFormula.substring(startIndex, endIndex);
            if (!TextUtils.isEmpty(subSplitFormula) && !TextUtils.isEmpty(subPickFormula)) {
                expectNumber = Integer.parseInt(subPickFormula);
                if (!(valueRef.value instanceof String)) {
                    throw new Exception("KdsNsr " + formula + " expression value expected String!");
                }

                String str = (String)valueRef.value;
                // The separator becomes a regex. It is quoted so that it is matched literally.
                String subSplitFormulaEscape = Pattern.quote(subSplitFormula);
                String[] arr = str.split(subSplitFormulaEscape);
                String subFormula;
                // String.split drops trailing empty pieces, so a value made only of separators,
                // such as "," split on ",", gives no pieces, and index 0 then returns the whole
                // value. Any other index outside the pieces throws.
                if (arr.length == 0 && expectNumber == 0) {
                    subFormula = (String)valueRef.value;
                } else {
                    if (expectNumber < 0 || expectNumber >= arr.length) {
                        throw new Exception("KdsNsr " + formula + " index is out of bounds!");
                    }

                    subFormula = arr[expectNumber];
                }

                if (!hasSymbol) {
                    return new TypedValue2(ReadableType.String, subFormula);
                } else {
                    formula = formula.replace(mapFormula, subFormula);
                    formula = (String)this.resolveSubstitution(valueResolver, formula, valueRef, hasSymbol).value;
                    return new TypedValue2(ReadableType.String, formula);
                }
            } else {
                throw new Exception("KdsNsr " + formula + " params can not be null! like $.split(a)[0]");
            }
        } else {
            // $(key) reads one entry of a Map or JSONObject value, taking the key literally from
            // between '(' and the first ')'. A null result or a value of another type throws, and
            // JSONObject.get itself throws for a missing key.
            if (formula.contains("$(")) {
                startIndex = formula.indexOf("$(");
                String tailFormula = formula.substring(startIndex);
                endIndex = tailFormula.indexOf(")") + 1;
                String subFormula = tailFormula.substring(0, endIndex);
                startIndex = subFormula.indexOf("(") + 1;
                endIndex = subFormula.indexOf(")");
                String subFormulaKey = subFormula.substring(startIndex, endIndex);
                Object value = null;
                if (valueRef.value instanceof Map) {
                    Map map = (Map)valueRef.value;
                    value = map.get(subFormulaKey);
                } else if (valueRef.value instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject)valueRef.value;
                    value = jsonObject.get(subFormulaKey);
                }

                if (value == null) {
                    throw new Exception("KdsNsr " + subFormula + "value must be Map!");
                } else {
                    if (!hasSymbol) {
                        return toTypedValue(value);
                    } else {
                        // replaceToken writes String, Integer, Double, Float and Boolean values
                        // into the text; other value types leave the text as it was.
                        formula = replaceToken(formula, subFormula, value);
                        formula = (String)this.resolveSubstitution(valueResolver, formula, valueRef, hasSymbol).value;
                        return new TypedValue2(ReadableType.String, formula);
                    }
                }
            } else {
                // $[n] reads element n of a List or JSONArray, and n must be a literal integer.
                // List.get and JSONArray.get throw for an index outside the array, and a null
                // element or a non-array value throws here.
                if (formula.contains("$[")) {
                    startIndex = formula.indexOf("$[");
                    String tailFormula = formula.substring(startIndex);
                    endIndex = tailFormula.indexOf("]") + 1;
                    String subFormula = tailFormula.substring(0, endIndex);
                    startIndex = subFormula.indexOf("[") + 1;
                    endIndex = subFormula.indexOf("]");
                    String subFormulaKey = subFormula.substring(startIndex, endIndex);
                    if (TextUtils.isEmpty(subFormulaKey)) {
                        throw new Exception("KdsNsr " + subFormula + " params can not be null! like $[0]");
                    }

                    expectNumber = Integer.parseInt(subFormulaKey);

                    Object value = null;
                    if (valueRef.value instanceof List) {
                        List array = (List)valueRef.value;
                        value = array.get(expectNumber);
                    } else if (valueRef.value instanceof JSONArray) {
                        JSONArray array = (JSONArray)valueRef.value;
                        value = array.get(expectNumber);
                    }

                    if (value != null) {
                        if (!hasSymbol) {
                            return toTypedValue(value);
                        } else {
                            formula = replaceToken(formula, subFormula, value);

                            try {
                                formula = (String) this.resolveSubstitution(valueResolver, formula, valueRef, hasSymbol).value;
                            } catch (Throwable e) {
                                throw e;
                            }
                            return new TypedValue2(ReadableType.String, formula);
                        }
                    } else {
                        throw new Exception("KdsNsr " + subFormula + " value is null but must be Array!");
                    }
                }

                // No construct is left, so the formula is returned as it is. evaluateReturn
                // compares it with its input to tell whether anything was substituted.
                return new TypedValue2(ReadableType.String, formula);
            }
        }
    }

    /**
     * Puts a backslash before each '.', '|' and '^' so they match literally in a regular
     * expression. Other metacharacters, such as '*' or '(', are left as they are.
     */
    public final String escapeRegex(String str) {
        if (str !=null) {
            if (str.contains(".")) {
                str = str.replace(".", "\\.");
            }
            if (str.contains("|")) {
                str = str.replace("|", "\\|");
            }
            if (str.contains("^")) {
                str = str.replace("^", "\\^");
            }
        }
        return str;
    }

    /**
     * 判断是否为条件表达式，集合函数表达式除外
     */
    public final boolean isConditional(String expression) {
        // True when the text contains any comparison or logical operator. Because "!" is in the
        // list, any '!' anywhere counts. Text containing a $.contains(, $.substring( or $.split(
        // call is never treated as conditional, whatever else it contains.
        if (expression != null && !this.isCollectionFunction(expression)) {
            String[] conditionalOperands = new String[]{"<=", "<", ">=", ">", "==", "!=", "&&", "||", "!"};
            String[] operandList = conditionalOperands;
            int count = conditionalOperands.length;

            for(int i = 0; i < count; ++i) {
                String operand = operandList[i];
                if (expression.contains(operand)) {
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    /**
     * Detects the collection functions by their call prefixes; isConditional uses it to exclude
     * such text.
     */
    public final boolean isCollectionFunction(String expression) {
        if (expression == null) {
            return false;
        } else {
            return expression.contains("$.contains(") || expression.contains("$.substring(") || expression.contains("$.split(");
        }
    }

    public final boolean isArithmetic(String expression) {
        if (expression == null) {
            return false;
        } else {
            // Text is arithmetic when it splits into more than one piece on '+', '-', '*' or '/'.
            // A leading operator keeps an empty first piece, so "-5" counts, while a trailing one
            // is dropped, so "5-" does not. A hyphen in a name also counts.
            String[] operands = expression.split("\\+|-|\\*|/");
            return operands.length > 1;
        }
    }

    public boolean isNumber(String value) {
        if (value == null) {
            return false;
        }

        // matches() requires the whole string to fit the pattern, so callers trim first; " 3" is
        // not a number here.
        Matcher numberMatcher = this.numberPattern.matcher(value);
        if (!numberMatcher.matches()) {
            return false;
        }

        return true;
    }

    public final String normalizeNegatives(String expression) {
        // Only a '-' directly after '(' is marked. A minus after another operator, as in "2*-3",
        // stays an ordinary '-'.
        return expression == null ? expression : expression.replace("(-", "(" + negativeMarker);
    }

    /**
     * Replaces every occurrence of token with the text form of value; a Double is written as by
     * String.valueOf, so 2.0 becomes "2.0". A null string or value, or a value of another type,
     * returns the string unchanged.
     */
    public final String replaceToken(String originString, String token, Object value) {
        if (originString != null && value != null) {
            if (value instanceof String) {
                originString = originString.replace(token, (String) value);
            } else if (value instanceof Integer) {
                originString = originString.replace(token, String.valueOf((int) value));
            } else if (value instanceof Double) {
                originString = originString.replace(token, String.valueOf((double) value));
            } else if (value instanceof Float) {
                originString = originString.replace(token, String.valueOf((float) value));
            } else if (value instanceof Boolean) {
                if ((boolean) value) {
                    originString = originString.replace(token, "true");
                } else {
                    originString = originString.replace(token, "false");
                }
            }
            return originString;
        } else {
            return originString;
        }

    }

    public final TypedValue2 parseScreenSize(String origin, ValueResolver valueResolver) {
        // Everything after the handleScreenSize prefix must be a number: with a '.' it is parsed
        // as double, otherwise as int, so "handleScreenSize12" gives 12. A non-numeric or empty
        // remainder makes the parse throw NumberFormatException.
        origin = origin.substring("handleScreenSize".length());
        double result;
        if (origin.contains(".")) {
            result = Double.parseDouble(origin);
        } else {
            result = Integer.parseInt(origin);
        }
        // The parsed number and the resolver are passed to FoldScreenUtils, and the returned value
        // is wrapped as a Number.
        TypedValue2 typedValue2 = new TypedValue2(ReadableType.Number, FoldScreenUtils.a().c(result, valueResolver));
        return typedValue2;
    }

    /**
     * Turns one side of a comparison into a TypedValue2. Literals keep their integer or decimal
     * form: "3" gives Integer 3 and "3.0" gives Double 3.0. Arithmetic text is evaluated, and any
     * other text is looked up as a name.
     */
    public final TypedValue2 resolveConditionalOperand(ValueResolver valueResolver, String operand) throws Exception {
        if (operand == null) {
            return null;
        } else {
            operand = operand.trim();
            TypedValue2 expressionValue = null;
            if (this.isNumber(operand)) {
                if (operand.contains(".")) {
                    expressionValue = new TypedValue2(ReadableType.Number, Double.parseDouble(operand));
                } else {
                    expressionValue = new TypedValue2(ReadableType.Number, Integer.parseInt(operand));
                }
            } else if (this.isArithmetic(operand)) {
                expressionValue = this.evaluateArithmetic(valueResolver, operand);
            } else {
                Object value = valueResolver.resolve(operand);
                // A Long or Float is wrapped as Double, so the comparison code can handle it.
                if (value instanceof Double || value instanceof Integer || value instanceof Long || value instanceof Float) {
                    expressionValue = new TypedValue2(ReadableType.Number, (value instanceof Long || value instanceof Float) ? Double.valueOf(((Number) value).doubleValue()) : value);
                } else if (value instanceof Boolean) {
                    expressionValue = new TypedValue2(ReadableType.Boolean, value);
                } else {
                    // A looked-up string must spell true or false in lowercase, capitalized or
                    // uppercase form. Any other string, a null lookup, or an unsupported type
                    // throws, so an unknown name in a comparison is an error.
                    if (!(value instanceof String)) {
                        throw new Exception("KdsNsr resolveConditionalExpressionLeftAndRight can not resolve the value type of " + operand + ". Only support number string and boolean");
                    }

                    if (!value.equals("true") && !value.equals("True") && !value.equals("TRUE")) {
                        if (!value.equals("false") && !value.equals("False") && !value.equals("FALSE")) {
                            throw new Exception("KdsNsr resolveConditionalExpressionLeftAndRight can not resolve the value " + value + " of " + operand + ". Only support string like true, false");
                        }

                        expressionValue = new TypedValue2(ReadableType.Boolean, false);
                    } else {
                        expressionValue = new TypedValue2(ReadableType.Boolean, true);
                    }
                }
            }

            return (TypedValue2)expressionValue;
        }
    }

    /**
     * Normalizes a raw value. Boolean stays Boolean; Integer, Float, Double and Long become a
     * Number holding a double; Map and JSONObject become Map; List and JSONArray become Array;
     * String stays String. null and any other type give null.
     */
    public final TypedValue2 toTypedValue(Object object) {
        if (object instanceof Boolean) {
            Boolean value= (Boolean)object;
            return new TypedValue2(ReadableType.Boolean, value);
        } else if (object instanceof Integer) {
            int value = (Integer)object;
            return new TypedValue2(ReadableType.Number, (double)value);
        } else if (object instanceof Double) {
            double value = (Double)object;
            return new TypedValue2(ReadableType.Number, value);
        } else if (object instanceof Float) {
            double value = ((Float)object).doubleValue();
            return new TypedValue2(ReadableType.Number, value);
        } else if (object instanceof Map || object instanceof JSONObject) {
            return new TypedValue2(ReadableType.Map, object);
        } else if (object instanceof List || object instanceof JSONArray) {
            return new TypedValue2(ReadableType.Array, object);
        } else if (object instanceof String) {
            String value = (String)object;
            return new TypedValue2(ReadableType.String, value);
        } else if (object instanceof Long) {
            // A Long is converted to double, like the other numbers.
            return new TypedValue2(ReadableType.Number, ((Long)object).doubleValue());
        }

        return null;
    }

    /**
     * 遍历表达式列表，通过key条件判断是否符合条件，不符合获取下一个
     * 返回第一个符合条件的表达式的值
     */
    public final TypedValue2 parseMapExpression(ValueResolver valueResolver, Map<String, Object> expression) throws Exception {
        // Tests each key as a condition in the map's iteration order and returns the value of the
        // first match. With a LinkedHashMap that is insertion order; a HashMap gives no defined
        // order. Double and Integer values become Number doubles, a String value is evaluated with
        // parseValue, and other value types throw. No match, or a null resolver or map, gives
        // null.
        if (valueResolver != null && expression != null) {
            Iterator<Entry<String, Object>> iterator = expression.entrySet().iterator();
            while(iterator.hasNext()) {
                Entry<String, Object> entry = iterator.next();
                String key = entry.getKey();
                // A key such as "true" matches unconditionally, so in an ordered map it acts as a
                // default when placed last.
                if (this.evaluateCondition(valueResolver, key)) {
                    Object value = entry.getValue();
                    if (value instanceof Double) {
                        double doubleValue = (double)value;
                        return new TypedValue2(ReadableType.Number, (double)doubleValue);
                    } else if (value instanceof Integer) {
                        int myValue = (int)value;
                        return new TypedValue2(ReadableType.Number, (double)myValue);
                    } else if (value instanceof String) {
                        return this.parseValue(valueResolver, (String)value);
                    } else {
                        throw new Exception("KdsNsr parseMapExpression Cant not resolve the result of expression:" + key);
                    }
                }
            }

            return null;
        } else {
            return null;
        }
    }
}
