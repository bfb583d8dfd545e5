package com.velrilio.sdk.common.function;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class StreamTest {

    /** A distinct stream gives the same elements when it is counted first and then listed. */
    @Test
    public void distinctListsAllElementsAfterCount() {
        Stream<String> distinct = Stream.of(Arrays.asList("a", "b", "a")).distinct();
        assertEquals(2, distinct.count());
        assertEquals(Arrays.asList("a", "b"), distinct.toList());
    }
}
