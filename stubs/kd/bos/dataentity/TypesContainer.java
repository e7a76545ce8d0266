// Stand-in for the platform's type registry: the class of the given name.
package kd.bos.dataentity;

public class TypesContainer {
    public static Class<?> getOrRegister(String className) throws ClassNotFoundException {
        return Class.forName(className);
    }
}
