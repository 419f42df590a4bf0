/*
 * Gathers Kotlin's set helpers under one class whose static methods each delegate unchanged to
 * SetsKt__SetsJVMKt or SetsKt__SetsKt. The private constructor means it is used only through these
 * static methods.
 */
package kotlin.collections;

import java.util.HashSet;
import java.util.Set;

import kotlin.PublishedApi;
import kotlin.SinceKotlin;

public final class SetsKt extends SetsKt___SetsKt {
    private SetsKt() {
    }

    @SinceKotlin(
            version = "1.3"
    )
    @PublishedApi
    public static <E> Set<E> build(Set<E> builder) {
        return SetsKt__SetsJVMKt.build(builder);
    }

    @SinceKotlin(
            version = "1.3"
    )
    @PublishedApi
    public static <E> Set<E> createSetBuilder(int capacity) {
        return SetsKt__SetsJVMKt.createSetBuilder(capacity);
    }

    public static <T> Set<T> emptySet() {
        return SetsKt__SetsKt.emptySet();
    }

    public static <T> HashSet<T> hashSetOf(T... elements) {
        return SetsKt__SetsKt.hashSetOf(elements);
    }

    public static <T> Set<T> mutableSetOf(T... elements) {
        return SetsKt__SetsKt.mutableSetOf(elements);
    }

    public static <T> Set<T> optimizeReadOnlySet(Set<? extends T> builder) {
        return SetsKt__SetsKt.optimizeReadOnlySet(builder);
    }

    /**
     * The single-element overload goes to the JVM-specific delegate, while the varargs form below
     * goes to the common one.
     */
    public static <T> Set<T> setOf(T element) {
        return SetsKt__SetsJVMKt.setOf(element);
    }

    public static <T> Set<T> setOf(T... elements) {
        return SetsKt__SetsKt.setOf(elements);
    }
}
