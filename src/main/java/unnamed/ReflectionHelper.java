/*
 * Static entry point that forwards Kotlin reflection requests to one shared factory chosen when
 * the class loads. The static initializer tries to instantiate the full kotlin-reflect
 * implementation and falls back to the basic ReflectionFactoryBase when that class is missing or
 * cannot be instantiated or cast. Each helper then delegates to FACTORY. The typeOf helpers first
 * turn a Java Class into a KClass, then pass the type arguments as a list together with a
 * nullability flag.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;

import kotlin.reflect.KClass;
import kotlin.reflect.KClassifier;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KFunction;
import kotlin.reflect.KMutableProperty0;
import kotlin.reflect.KMutableProperty1;
import kotlin.reflect.KProperty0;
import kotlin.reflect.KProperty1;
import kotlin.reflect.KProperty2;
import kotlin.reflect.KType;
import kotlin.reflect.KTypeParameter;
import kotlin.reflect.KTypeProjection;
import kotlin.reflect.KVariance;
import kotlin.reflect.jvm.internal.ReflectionFactoryImpl;

public abstract class ReflectionHelper {

    /**
     * Never null once the static initializer has run; every helper below depends on it.
     */
    public static final ReflectionFactoryBase FACTORY;

    /**
     * A zero-length array has no elements to change, so one shared instance can serve every
     * caller.
     */
    public static final KClass[] EMPTY_K_CLASS_ARRAY;

    static {
        ReflectionFactoryBase factory = null;
        // Use the full reflection implementation when it is available, else the basic factory
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // Any caught failure, including NoClassDefFoundError when kotlin-reflect is absent,
            // leaves factory null, which selects the fallback below instead of failing class
            // initialization.
            factory = (ReflectionFactoryBase) ReflectionFactoryImpl.class.newInstance();
        } catch (ClassCastException | ClassNotFoundException | NoClassDefFoundError | InstantiationException | IllegalAccessException e) {}
        FACTORY = factory == null ? new ReflectionFactoryBase() : factory;
        EMPTY_K_CLASS_ARRAY = new KClass[0];
    }

    public static KDeclarationContainer kotlinPackage(Class javaClass) {
        return FACTORY.getOrCreateKotlinPackage(javaClass, "");
    }

    public static KProperty0 property0(PropertyRef0 propertyRef0) {
        return FACTORY.property0(propertyRef0);
    }

    public static KTypeParameter typeParameter(Object obj, String str, KVariance kVariance, boolean z) {
        return FACTORY.typeParameter(obj, str, kVariance, z);
    }

    public static KType kotlinTypeWithArgs(Class cls, KTypeProjection... kTypeProjectionArr) {
        // The varargs arrive as an array and are converted with ArgumentsHelper.asList before the
        // factory builds a non-null type from them.
        return FACTORY.typeOf(kotlinClassOf(cls), ArgumentsHelper.asList(kTypeProjectionArr), false);
    }

    public static KMutableProperty1 mutableProperty1(MutablePropertyRef1 mutablePropertyRef1) {
        return FACTORY.mutableProperty1(mutablePropertyRef1);
    }

    public static KType nullableTypeOf(Class cls) {
        // Identical to nonNullTypeOf except for the nullable flag; for example, String.class
        // yields String? with no type arguments.
        return FACTORY.typeOf(kotlinClassOf(cls), Collections.EMPTY_LIST, true);
    }

    public static KClass kotlinClassOf(Class cls) {
        return FACTORY.getOrCreateKotlinClass(cls);
    }

    public static KProperty1 property1(PropertyRef1 propertyRef1) {
        return FACTORY.property1(propertyRef1);
    }

    public static KType nonNullTypeOf(Class cls) {
        return FACTORY.typeOf(kotlinClassOf(cls), Collections.EMPTY_LIST, false);
    }

    public static KProperty2 property2(PropertyRef2 propertyRef2) {
        return FACTORY.property2(propertyRef2);
    }

    public static KMutableProperty0 mutableProperty0(MutablePropertyRef0 mutablePropertyRef0) {
        return FACTORY.mutableProperty0(mutablePropertyRef0);
    }

    public static KFunction function(FunctionRef functionRef) {
        return FACTORY.function(functionRef);
    }

    public static String renderLambdaToString(ArityFunction arityFunction) {
        return FACTORY.renderLambdaToString(arityFunction);
    }

    public static KType mutableCollectionType(KType kType) {
        return FACTORY.mutableCollectionType(kType);
    }

    public static KType typeWithTwoArgs(Class cls, KTypeProjection t1, KTypeProjection t2) {
        // Arrays.asList keeps t1 before t2; for a Map class they become the key and value
        // arguments in that order.
        return FACTORY.typeOf(kotlinClassOf(cls), Arrays.asList(new KTypeProjection[]{t1, t2}), false);
    }

    public static String renderLambdaToString(LambdaBase lambdaBase) {
        return FACTORY.renderLambdaToString(lambdaBase);
    }

    public static KType typeOfClassifier(KClassifier kClassifier) {
        // The classifier is passed as it is, so no Java Class lookup happens; the resulting type
        // has no arguments and is non-null.
        return FACTORY.typeOf(kClassifier, Collections.EMPTY_LIST, false);
    }

    public static void setUpperBounds(KTypeParameter kTypeParameter, KType elem) {
        // The single bound is wrapped in an immutable one-element list.
        FACTORY.setUpperBounds(kTypeParameter, Collections.singletonList(elem));
    }

    public static KType typeWithProjection(Class cls, KTypeProjection kTypeProjection) {
        return FACTORY.typeOf(kotlinClassOf(cls), Collections.singletonList(kTypeProjection), false);
    }
}
