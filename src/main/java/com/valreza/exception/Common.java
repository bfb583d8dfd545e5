/*
 * Integer error codes, one through six, that callers pass to KVMException to classify argument,
 * lookup and method-execution failures.
 */
package com.valreza.exception;

public class Common {
    public static int KJV_ILLEGAL_ARGUMENTS_ERROR = 1;
    public static int KJV_RESOLVE_PLUGIN_ERROR = 2;
    public static int KJV_NOT_FOUND_VMENTRY = 3;
    public static int KJV_METHOD_UNEXPECTED_RETURN = 4;
    public static int KJV_METHOD_EXECUTE_EXCEPTION = 5;
    public static int KJV_METHOD_UNCAUGHT_EXCEPTION = 6;
}
