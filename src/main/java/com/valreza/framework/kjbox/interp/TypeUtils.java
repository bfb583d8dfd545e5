package com.valreza.framework.kjbox.interp;

import com.valreza.core.MethodDef;
import com.valreza.error.ResolveException;
import com.valreza.falcon.PluginCenter;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import debug.DebugLog;
import hierarchy.CloseUtils2;
import hierarchy.TypeNode;
import hierarchy.TypeRef;
import model.AnnotationEntry;
import model.ClassDef;
import model.FieldDef;
import report.Reporter;
import util.CompatUtils;

public class TypeUtils {
    private static final ConcurrentHashMap<String, Class<?>> classCache = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<Class<?>, String> descriptorCache = new ConcurrentHashMap<>();
    private static final char[] HEX_DIGITS = new char[16];
    private static final HashMap<Class<?>, Object> defaultValues;
    private static final ConcurrentHashMap<Method, String> methodDescCache;
    private static final ConcurrentHashMap<Class<?>, String> internalNameCache;
    private static final ConcurrentHashMap<String, Class<?>[]> paramTypesCache;
    private static final HashMap<Class<?>, Character> primitiveDescriptors = new HashMap<Class<?>, Character>() {
        {
            this.put(boolean.class, 'Z');
            this.put(short.class, 'S');
            this.put(byte.class, 'B');
            this.put(char.class, 'C');
            this.put(int.class, 'I');
            this.put(long.class, 'J');
            this.put(float.class, 'F');
            this.put(double.class, 'D');
            this.put(void.class, 'V');
        }
    };
    public static final String VENTRY_DESC = "Lcom/valreza/framework/kjbox/insn/VEntry;";

    static {
        int i;
        for (i = 0; i < 10; HEX_DIGITS[i] = (char) (i + 48), ++i) {
        }

        for (i = 10; i < 16; HEX_DIGITS[i] = (char) (i + 97 - 10), ++i) {
        }

        defaultValues = new HashMap<Class<?>, Object>() {
            {
                this.put(boolean.class, Boolean.FALSE);
                this.put(short.class, Short.valueOf((short) 0));
                this.put(byte.class, Byte.valueOf((byte) 0));
                this.put(char.class, '\u0000');
                this.put(int.class, 0);
                this.put(long.class, 0L);
                this.put(float.class, 0.0F);
                this.put(double.class, 0.0);
            }
        };
        methodDescCache = new ConcurrentHashMap<>();
        internalNameCache = new ConcurrentHashMap<>();
        paramTypesCache = new ConcurrentHashMap<>();
    }

    public static String sha256Hex(InputStream stream) {
        byte[] hash = digest("SHA-256", stream);
        if (hash == null) {
            return null;
        }
        return toHex(hash);
    }

    public static String descriptorOf(Class<?> type) {
        String cached = descriptorCache.get(type);
        if (cached != null) {
            return cached;
        } else {
            String descriptor;
            if (type.isPrimitive()) {
                descriptor = "" + primitiveDescriptors.get(type);
            } else if (type.isArray()) {
                descriptor = "[" + descriptorOf(type.getComponentType());
            } else {
                descriptor = "L" + internalNameOf(type) + ";";
            }

            String previous = descriptorCache.putIfAbsent(type, descriptor);
            return previous != null ? previous : descriptor;
        }
    }

    // Builds the JNI symbol name; the long form appends the mangled argument descriptor.
    public static String jniName(String className, String methodName, String desc, boolean overloaded) {
        StringBuilder builder = new StringBuilder("Java_");
        appendMangled(builder, className);
        builder.append('_');
        appendMangled(builder, methodName);
        if (overloaded) {
            builder.append("__");
            appendMangled(builder, desc.substring(1, desc.indexOf(41)));
        }

        return builder.toString();
    }

    public static String newString(String desc, Object[] args) throws ResolveException, NoSuchMethodException, IllegalAccessException, InstantiationException, InvocationTargetException {
        Class<?>[] types = parseParameterTypes(desc);
        if (types == null) {
            throw new IllegalArgumentException();
        } else {
            Constructor<String> constructor = String.class.getConstructor(types);
            constructor.setAccessible(true);
            return constructor.newInstance(args);
        }
    }

    public static String createString(String desc, Object[] args) throws ResolveException, NoSuchMethodException, IllegalAccessException, InstantiationException, InvocationTargetException {
        Class<?>[] types = parseParameterTypes(desc);
        if (types == null) {
            throw new IllegalArgumentException();
        } else {
            Constructor<String> constructor = String.class.getConstructor(types);
            constructor.setAccessible(true);
            return constructor.newInstance(args);
        }
    }

    public static String methodSignature(Method method) {
        ConcurrentHashMap<Method, String> cache = methodDescCache;
        String cached = cache.get(method);
        if (cached != null) {
            return cached;
        } else {
            String signature = method.getName() + "(" + descriptorsOf(method.getParameterTypes()) + ")" + descriptorOf(method.getReturnType());
            cached = cache.putIfAbsent(method, signature);
            if (cached != null) {
                signature = cached;
            }

            return signature;
        }
    }

    public static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        int length = bytes.length;

        for (int index = 0; index < length; ++index) {
            int value = bytes[index] & 255;
            builder.append(CompatUtils.charAt(HEX_DIGITS, value >>> 4));
            builder.append(CompatUtils.charAt(HEX_DIGITS, value & 15));
        }

        return builder.toString();
    }

    public static String descriptorsOf(Class<?>[] types) {
        StringBuilder builder = new StringBuilder();
        int length = types.length;

        for (int index = 0; index < length; ++index) {
            Class<?> type = types[index];
            builder.append(descriptorOf(type));
        }

        return builder.toString();
    }

    public static Method findMethod(Class<?> owner, String name, String desc) {
        Class<?>[] types;
        try {
            types = parseParameterTypes(desc);
        } catch (ResolveException ex) {
            if (ex.code == 0) {
                Reporter.error("u error:" + owner + "." + name + desc);
            }

            return null;
        }

        if (types != null) {
            try {
                Method method = owner.getDeclaredMethod(name, types);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException ignored) {
            }
        }

        return null;
    }

    public static Method findMethodByTypes(Class<?> owner, String name, Class<?>... types) {
        try {
            Method method = owner.getDeclaredMethod(name, types);
            method.setAccessible(true);
            return method;
        } catch (NoSuchMethodException ex) {
            return null;
        }
    }

    public static Method findMatchingMethod(Class<?> owner, Method template) {
        try {
            Method method = owner.getDeclaredMethod(template.getName(), template.getParameterTypes());
            method.setAccessible(true);
            return method;
        } catch (NoSuchMethodException ex) {
            return null;
        }
    }

    public static Method lookupMethod(Class<?> owner, String name, Class<?>... types) {
        try {
            Method method = owner.getDeclaredMethod(name, types);
            method.setAccessible(true);
            return method;
        } catch (NoSuchMethodException ex) {
            return null;
        }
    }

    public static Method lookupMatchingMethod(Class<?> owner, Method template) {
        try {
            Method method = owner.getDeclaredMethod(template.getName(), template.getParameterTypes());
            method.setAccessible(true);
            return method;
        } catch (NoSuchMethodException ex) {
            return null;
        }
    }

    // Accepts primitive names, primitive descriptors, and class names or descriptors.
    public static Class<?> resolveClass(String name) {
        Class<?> type = classCache.get(name);
        if (type != null) {
            return type;
        }
        switch (name) {
            case "double":
            case "D":
                type = double.class;
                break;
            case "B":
            case "byte":
                type = byte.class;
                break;
            case "C":
            case "char":
                type = char.class;
                break;
            case "F":
            case "float":
                type = float.class;
                break;
            case "I":
            case "int":
                type = int.class;
                break;
            case "J":
            case "long":
                type = long.class;
                break;
            case "S":
            case "short":
                type = short.class;
                break;
            case "V":
            case "void":
                type = void.class;
                break;
            case "Z":
            case "boolean":
                type = boolean.class;
                break;
            default:
                try {
                    type = Class.forName((name.startsWith("L") && name.endsWith(";") ? name.substring(1, name.length() - 1) : name)
                            .replace('/', '.'), false, PluginCenter.instance().getClzloader());
                } catch (ClassNotFoundException ex) {
                    DebugLog.log("cnf " + ex.getMessage());
                }
                break;
        }
        if (type == null) {
            return null;
        }
        Class<?> previous = classCache.putIfAbsent(name, type);
        return previous != null ? previous : type;
    }

    public static Object cloneArray(Object array) {
        Class<?> type = array.getClass();
        if (!type.isArray()) {
            return null;
        }
        int length = Array.getLength(array);
        Class<?> componentType = type.getComponentType();
        boolean nested = componentType.isArray();
        int index = 0;
        if (nested) {
            if (length > 0 && Array.get(array, 0) != null) {
                Array.getLength(Array.get(array, 0));
            }
            Object copy = Array.newInstance(componentType, length);
            for (; index < length; index++) {
                Object element = Array.get(array, index);
                Array.set(copy, index, element == null ? null : cloneArray(element));
            }
            return copy;
        }
        Object copy = Array.newInstance(componentType, length);
        System.arraycopy(array, 0, copy, 0, length);
        return copy;
    }

    public static byte[] digest(String algorithm, InputStream stream) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            byte[] buffer = new byte[1024];

            while (true) {
                int read = stream.read(buffer, 0, 1024);
                if (read == -1) {
                    return messageDigest.digest();
                }

                messageDigest.update(buffer, 0, read);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        }

        return null;
    }

    // Keeps only the first name/value pair of each annotation.
    public static Map<String, Map<String, Object>> toAnnotationMap(List<AnnotationEntry> entries) {
        Map<String, Map<String, Object>> result = new HashMap<>();
        Iterator<AnnotationEntry> iterator = entries.iterator();

        while (iterator.hasNext()) {
            AnnotationEntry entry = iterator.next();
            HashMap<String, Object> values = new HashMap<>();
            List<Object> pairs = entry.values;
            if (pairs != null && pairs.size() >= 2) {
                values.put((String) entry.values.get(0), entry.values.get(1));
            }

            result.put(entry.desc, values);
        }

        return result;
    }

    private static void appendMangled(StringBuilder builder, String text) {
        int length = text.length();

        for (int index = 0; index < length; ++index) {
            char current = text.charAt(index);
            String escape;
            switch (current) {
                case '/':
                    builder.append('_');
                    continue;
                case '[':
                    escape = "_3";
                    break;
                case '_':
                    escape = "_1";
                    break;
                case ';':
                    escape = "_2";
                    break;
                default:
                    builder.append(current);
                    continue;
            }

            builder.append(escape);
        }

    }

    private static boolean hasInterfaceNamed(TypeNode target, TypeNode node) {
        if (node.interfaceLinks == null) {
            return false;
        } else if (CompatUtils.equal(target.name, node.name)) {
            return true;
        } else {
            CloseUtils2[] links = node.interfaceLinks;
            int length = links.length;

            for (int index = 0; index < length; ++index) {
                CloseUtils2 link = links[index];
                if (!link.unresolved && hasInterfaceNamed(target, link.target)) {
                    return true;
                }
            }

            return false;
        }
    }

    public static boolean isAssignableFrom(TypeRef ref, TypeNode node) {
        if (ref == null) {
            return false;
        } else {
            TypeNode refType = ref.type;
            return !refType.excluded && isSubtype(node, refType);
        }
    }

    public static boolean extendsInterface(TypeNode target, TypeNode node) {
        CloseUtils2[] links = node.interfaceLinks;
        int length = links.length;

        int index;
        for (index = 0; index < length; ++index) {
            CloseUtils2 link = links[index];
            if (!link.unresolved && link.target == target) {
                return true;
            }
        }

        for (index = 0; index < length; ++index) {
            CloseUtils2 link = links[index];
            if (!link.unresolved && extendsInterface(target, link.target)) {
                return true;
            }
        }

        return false;
    }

    // Interfaces are searched through implemented interfaces and superclasses, classes through the superclass chain.
    public static boolean isSubtype(TypeNode target, TypeNode node) {
        if (target.isInterface) {
            CloseUtils2[] links = node.interfaceLinks;
            for (CloseUtils2 link : links) {
                if (!link.unresolved && target == link.target) {
                    return true;
                }
            }
            for (CloseUtils2 link : links) {
                if (!link.unresolved && extendsInterface(target, link.target)) {
                    return true;
                }
            }
            CloseUtils2 superLink = node.superLink;
            return !superLink.unresolved && isSubtype(target, superLink.target);
        } else {
            CloseUtils2 link;
            do {
                if (node == null) {
                    return false;
                }

                if (node == target) {
                    return true;
                }

                link = node.superLink;
                node = link.target;
            } while (!link.unresolved);

            return false;
        }
    }

    public static Object defaultValue(Class<?> type) {
        return defaultValues.get(type);
    }

    public static Object zeroValueOf(Class<?> type) {
        String name = type.getName();
        if (CompatUtils.equal(name, "byte") || CompatUtils.equal(name, "B")) {
            return (byte) 0;
        } else if (CompatUtils.equal(name, "short") || CompatUtils.equal(name, "S")) {
            return (short) 0;
        } else if (CompatUtils.equal(name, "int") || CompatUtils.equal(name, "I")) {
            return 0;
        } else if (CompatUtils.equal(name, "long") || CompatUtils.equal(name, "J")) {
            return 0L;
        } else if (CompatUtils.equal(name, "float") || CompatUtils.equal(name, "F")) {
            return 0.0F;
        } else if (CompatUtils.equal(name, "double") || CompatUtils.equal(name, "D")) {
            return 0.0;
        } else if (CompatUtils.equal(name, "char") || CompatUtils.equal(name, "C")) {
            return '\0';
        } else if (CompatUtils.equal(name, "boolean") || CompatUtils.equal(name, "Z")) {
            return Boolean.FALSE;
        } else if (CompatUtils.equal(name, "void") || CompatUtils.equal(name, "V")) {
            return null;
        } else {
            throw new IllegalArgumentException();
        }
    }

    public static boolean isAndroidType(String name) {
        return name.startsWith("Landroid/") || name.startsWith("Landroidx/") || name.startsWith("android/") || name.startsWith("androidx/");
    }

    // Parses the argument part of a method descriptor into classes; returns null when a type cannot be loaded.
    public static Class<?>[] parseParameterTypes(String desc) throws ResolveException {
        Class<?>[] cached = paramTypesCache.get(desc);
        if (cached != null) {
            return cached;
        } else {
            ArrayList<Class<?>> types = new ArrayList<>();
            String dotted = desc.replace('/', '.');

            int pos;
            int ch;
            Class<?> primitive;
            char current;
            String typeName;
            for (pos = 1; dotted.charAt(pos) != ')'; ++pos) {
                current = dotted.charAt(pos);
                if (current == 'F') {
                    primitive = float.class;
                } else if (current == 'L') {
                    StringBuilder nameBuilder;
                    for (nameBuilder = new StringBuilder(); (ch = dotted.charAt(++pos)) != ';'; nameBuilder.append((char) ch)) {
                    }

                    typeName = nameBuilder.toString();
                    Class<?> resolved = resolveClass(typeName);
                    if (resolved == null) {
                        if (!isAndroidType(typeName.replace('.', '/'))) {
                            return null;
                        }

                        throw new ResolveException(0, typeName);
                    }

                    types.add(resolved);
                    continue;
                } else if (current == 'S') {
                    primitive = short.class;
                } else if (current != 'I') {
                    if (current == 'J') {
                        primitive = long.class;
                    } else if (current == 'Z') {
                        primitive = boolean.class;
                    } else if (current == '[') {
                        StringBuilder arrayBuilder;
                        for (arrayBuilder = new StringBuilder(); (current = dotted.charAt(pos)) == '['; ++pos) {
                            arrayBuilder.append('[');
                        }

                        Class<?> arrayType;
                        if (current != 'F') {
                            if (current != 'L') {
                                if (current == 'S' || current == 'Z' || current == 'I' || current == 'J' || current == 'B' || current == 'C' || current == 'D') {
                                    arrayBuilder.append(current);
                                }

                                typeName = arrayBuilder.toString();
                                arrayType = resolveClass(typeName);
                                if (arrayType == null) {
                                    if (!isAndroidType(typeName)) {
                                        return null;
                                    }

                                    throw new ResolveException(0, typeName);
                                }

                                types.add(arrayType);
                                continue;
                            }

                            while ((ch = dotted.charAt(pos)) != ';') {
                                arrayBuilder.append((char) ch);
                                ++pos;
                            }

                            arrayBuilder.append(';');
                        } else {
                            arrayBuilder.append(current);
                        }

                        typeName = arrayBuilder.toString();
                        arrayType = resolveClass(typeName);
                        if (arrayType == null) {
                            if (!isAndroidType(typeName.substring(typeName.lastIndexOf('[') + 1).replace('.', '/'))) {
                                return null;
                            }

                            throw new ResolveException(0, typeName);
                        }

                        types.add(arrayType);
                        continue;
                    } else {
                        switch (current) {
                        case 'B':
                            primitive = byte.class;
                            break;
                        case 'C':
                            primitive = char.class;
                            break;
                        case 'D':
                            primitive = double.class;
                            break;
                        default:
                            continue;
                        }
                    }
                } else {
                    primitive = int.class;
                }

                types.add(primitive);
            }

            int size = types.size();
            Class<?>[] result = new Class[size];

            for (pos = 0; pos < size; ++pos) {
                result[pos] = types.get(pos);
            }

            Class<?>[] previous = paramTypesCache.putIfAbsent(desc, result);
            if (previous != null) {
                result = previous;
            }

            return result;
        }
    }

    public static String internalNameOf(Class<?> type) {
        ConcurrentHashMap<Class<?>, String> cache = internalNameCache;
        String cached = cache.get(type);
        if (cached != null) {
            return cached;
        } else {
            String internalName = type.getName().replace('.', '/');
            String previous = cache.putIfAbsent(type, internalName);
            return previous != null ? previous : internalName;
        }
    }

    public static String stripArrayPrefix(String desc) {
        int length = desc.length();
        int index;
        for (index = 0; index < length && desc.charAt(index) == '['; index++) {
        }
        if (index == length) {
            throw new IllegalArgumentException("U e " + desc);
        }
        return desc.substring(index);
    }

    public static Map<String, Map<String, Object>> annotationsOf(Object source) {
        ArrayList<AnnotationEntry> entries = new ArrayList<>();
        if (source instanceof FieldDef) {
            FieldDef field;
            if ((field = (FieldDef) source).visibleAnnotations != null) {
                entries.addAll(field.visibleAnnotations);
            }

            if (field.invisibleAnnotations != null) {
                entries.addAll(field.invisibleAnnotations);
            }
        } else if (source instanceof MethodDef) {
            MethodDef method;
            if ((method = (MethodDef) source).visibleAnnotations != null) {
                entries.addAll(method.visibleAnnotations);
            }

            if (method.invisibleAnnotations != null) {
                entries.addAll(method.invisibleAnnotations);
            }
        } else if (source instanceof ClassDef) {
            ClassDef classDef;
            if ((classDef = (ClassDef) source).visibleAnnotations != null) {
                entries.addAll(classDef.visibleAnnotations);
            }

            if (classDef.invisibleAnnotations != null) {
                entries.addAll(classDef.invisibleAnnotations);
            }
        } else {
            Reporter.error("anno us " + source);
        }

        return toAnnotationMap(entries);
    }
}
