/*
 * Two static ways to take a range of an ImmutableList: one wraps it in ImmutableList.SubList, the
 * other returns the list's own subList as a java.util.List.
 */
package immutablelist;

import androidx.compose.runtime.external.kotlinx.collections.immutable.ImmutableList;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ImmutableLists<E> {

    @NotNull
    public static<E> ImmutableList<E> subList(ImmutableList<E> list, int fromIndex, int toIndex) {
        return new ImmutableList.SubList<E>(list, fromIndex, toIndex);
    }

    public static<E> List<E> toJavaSubList(ImmutableList<E> list, int fromIndex, int toIndex) {
        return list.subList(fromIndex, toIndex);
    }
}
