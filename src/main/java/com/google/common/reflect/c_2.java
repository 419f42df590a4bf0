/*
 * Wraps a forwarding delegate. Its c returns an empty set for any input. Its b keeps only the
 * entries whose d(...) result is not an interface, in their original order, and passes that
 * filtered list to the superclass's b.
 */
package com.google.common.reflect;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

public class c_2 extends TypeToken.d_2.c_2 {
    public c_2(TypeToken.d_2 typeCollector, TypeToken.d_2 forwardDelegate) {
        super(forwardDelegate);
    }

    @Override // com.google.common.reflect.TypeToken.d_2.c_2
    public Iterable<Object> c(Object typeToken) {
        return ImmutableSet.of();
    }

    @Override // com.google.common.reflect.TypeToken.d_2.c_2
    public ImmutableList b(Iterable iterable) {
        ImmutableList.Builder builder = ImmutableList.builder();
        for (Object next : iterable) {
            if (!d(next).isInterface()) {
                builder.add(next);
            }
        }
        return super.b(builder.build());
    }
}
