/*
 * Keeps a set of time intervals measured on the elapsedRealtime clock, as a list of finished
 * slices plus at most one open slice whose end is INF. start() opens that slice and end() closes
 * it and appends it, so the list grows in call order. The static set operations flatten each input
 * with convertToArray into a boundary array, then sweep the arrays in time order while a degree
 * counter tracks how many intervals cover the current point. Each operation finishes with
 * handleLastUnFinishedSlice, which turns a result slice ending at INF back into the open slice.
 * Sums, copies, clipping and the text output all read the finished list and the open slice
 * together.
 */
package com.kwai.library.kwaiplayerkit.framework.statistics;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.library.kwaiplayerkit.framework.PlayerKitPlugins;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

@MainThread
public class TimeSliceSet {
    /**
     * End value of an open slice; being the largest long, it sorts after every real boundary, so a
     * running slice reaches past the end of any sweep.
     */
    public static final long INF = Long.MAX_VALUE;
    private static final String TAG = "TimeSliceSet";

    /**
     * Finished slices in append order; the sweeps expect them ascending and non-overlapping, and
     * convertToArray flattens any slice that breaks this to zero length.
     */
    @NonNull
    private List<Slice> mSlices;

    /**
     * The open slice, created by start() with end INF; null while nothing is running.
     */
    @Nullable
    private Slice mLastSlice;

    /**
     * Label read only by buildPrettyTimelineString, which prints "unknown" when it is null or
     * empty.
     */
    private String mTag;

    /**
     * Mutable interval whose fields are written directly by TimeSliceSet; end may be INF for a
     * running slice.
     */
    public static class Slice {
        public long start;
        public long end;

        public Slice() {
        }

        /**
         * @param start 开始时间
         * @param end   结束时间
         */
        public Slice(long start, long end) {
            if (PatchProxy.applyVoidLongLong(Slice.class, "1", this, start, end)) {
                return;
            }
            this.start = start;
            this.end = end;
        }

        public Slice(Slice source) {
            if (PatchProxy.applyVoidOneRefs(source, this, Slice.class, "2")) {
                return;
            }
            this.start = source.start;
            this.end = source.end;
        }

        /**
         * For an open slice this returns INF minus start, not the time elapsed so far.
         */
        public long getDuration() {
            return end - start;
        }

        // check is self contains input slice
        public boolean contains(Slice otherSlice) {
            // Both ends are inclusive: [10,20] contains [10,20] and [12,15] but not [5,15].
            return otherSlice.start >= this.start
                    && otherSlice.start <= this.end
                    && otherSlice.end >= this.start
                    && otherSlice.end <= this.end;
        }

        // 其他slice的终点是否落在这个slice内，且其起点早于这个slice的起点
        public boolean intersectsEndWith(Slice otherSlice) {
            // Example with this = [10,20]: [5,15] and [5,10] match, while [5,25] does not because
            // its end passes 20.
            return otherSlice.start < this.start
                    && otherSlice.end >= this.start
                    && otherSlice.end <= this.end;
        }

        // 其他slice的起点是否落在这个slice内，且其终点晚于这个slice的终点
        public boolean intersectsStartWith(Slice otherSlice) {
            // Example with this = [10,20]: [15,25] and [20,25] match, while [15,20] does not
            // because its end must pass 20.
            return otherSlice.start >= this.start
                    && otherSlice.start <= this.end
                    && otherSlice.end > this.end;
        }
    }

    public TimeSliceSet() {
        if (PatchProxy.applyVoid(this, TimeSliceSet.class, "1")) {
            return;
        }
        mTag = "";
        mSlices = new CopyOnWriteArrayList<>();
    }

    /**
     * A null tag is kept as given; the timeline text treats it like an empty one.
     */
    public TimeSliceSet(String tag) {
        if (PatchProxy.applyVoidOneRefs(tag, this, TimeSliceSet.class, "2")) {
            return;
        }
        mSlices = new CopyOnWriteArrayList<>();
        mTag = tag;
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    public void start() {
        if (PatchProxy.applyVoid(this, TimeSliceSet.class, "3")) {
            return;
        }
        // elapsedRealtime counts milliseconds since boot and does not jump when the wall clock is
        // changed.
        start(SystemClock.elapsedRealtime());
    }

    public void end() {
        if (PatchProxy.applyVoid(this, TimeSliceSet.class, "4")) {
            return;
        }
        end(SystemClock.elapsedRealtime());
    }

    public void start(long time) {
        if (PatchProxy.applyVoidLong(TimeSliceSet.class, "5", this, time)) {
            return;
        }
        // A second start while a slice is open keeps the first start time: start(100) then
        // start(150) leaves [100,INF].
        if (mLastSlice == null) {
            mLastSlice = new Slice(time, INF);
        }
    }

    public void end(long time) {
        if (PatchProxy.applyVoidLong(TimeSliceSet.class, "6", this, time)) {
            return;
        }
        // Calling end without an open slice is ignored; the end time is stored without comparing
        // it to the start.
        if (mLastSlice != null) {
            mLastSlice.end = time;
            mSlices.add(mLastSlice);
            mLastSlice = null;
        }
    }

    public TimeSliceSet copy() {
        // When PatchProxy returns anything other than the PatchProxyResult class, that value is
        // returned in place of the computation below.
        Object result = PatchProxy.apply(this, TimeSliceSet.class, "7");
        if (result != PatchProxyResult.class) {
            return (TimeSliceSet) result;
        }
        // The copy holds new Slice objects, so edits to it leave this set untouched; it gets the
        // default empty tag, not this set's tag.
        TimeSliceSet newTimeSliceSet = new TimeSliceSet();
        if (mLastSlice != null) {
            newTimeSliceSet.mLastSlice = new Slice(mLastSlice.start, mLastSlice.end);
        }

        for (Slice slice : mSlices) {
            Slice newSlice = new Slice(slice.start, slice.end);
            newTimeSliceSet.mSlices.add(newSlice);
        }

        return newTimeSliceSet;
    }

    /**
     * 获取所有大于某一时间（这一时间可以不在time slice里），包括该时间点正好在某一个区间内
     */
    @NonNull
    public TimeSliceSet copyOnlyAfterSpecificTime(long specificTime) {
        // Example with [0,10],[20,30] and open [40,INF]: specificTime 25 gives [25,30] plus open
        // [40,INF]; specificTime 50 gives only open [50,INF].
        Object result = PatchProxy.applyLong(TimeSliceSet.class, "8", this, specificTime);
        if (result != PatchProxyResult.class) {
            return (TimeSliceSet) result;
        }

        TimeSliceSet newTimeSliceSet = new TimeSliceSet();

        int i = 0;

        // 找到第一个 end 大于 specific 的点
        for (; i < mSlices.size(); i++) {
            Slice slice = mSlices.get(i);
            if (slice.end > specificTime) {
                break;
            }
        }

        // Stays the open slice when every finished slice ends at or before specificTime, which the
        // else branch below uses.
        Slice lastSlice = mLastSlice;

        if (i < mSlices.size()) {
            lastSlice = mSlices.get(i);
            // The slice that straddles specificTime is clipped to start there; a slice starting at
            // or after it is copied whole by the next loop.
            if (lastSlice.start < specificTime) {
                newTimeSliceSet.mSlices.add(new Slice(specificTime, lastSlice.end));
                i++;
            }

            for (; i < mSlices.size(); i++) {
                lastSlice = mSlices.get(i);
                newTimeSliceSet.mSlices.add(new Slice(lastSlice.start, lastSlice.end));
            }

            if (mLastSlice != null) {
                // In this branch the open slice is copied without clipping.
                newTimeSliceSet.mLastSlice = new Slice(mLastSlice.start, mLastSlice.end);
            }
        } else if (lastSlice != null) {
            // Clips the open slice so it starts no earlier than specificTime, e.g. start 40 and
            // time 50 gives [50,INF].
            newTimeSliceSet.mLastSlice = new Slice(Math.max(lastSlice.start, specificTime), lastSlice.end);
        }

        return newTimeSliceSet;
    }

    public boolean isEmpty() {
        Object result = PatchProxy.apply(this, TimeSliceSet.class, "9");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return mSlices.isEmpty() && mLastSlice == null;
    }

    public void setAllNewSlices(@NonNull List<Slice> allSlice) {
        if (PatchProxy.applyVoidOneRefs(allSlice, this, TimeSliceSet.class, "10")) {
            return;
        }
        // Replaces only the finished slices; the open slice stays, and the given Slice objects are
        // shared rather than copied.
        mSlices.clear();
        mSlices.addAll(allSlice);
    }

    public long getTimeSliceSum() {
        Object result = PatchProxy.apply(this, TimeSliceSet.class, "11");
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        // Finished slices only; a running slice does not count until end() closes it.
        long totalDuration = 0;
        for (Slice slice : mSlices) {
            totalDuration += slice.end - slice.start;
        }
        return totalDuration;
    }

    public long getTimeSliceSumIncludingLastUnFinishedSlice() {
        Object result = PatchProxy.apply(this, TimeSliceSet.class, "12");
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }

        return getTimeSliceSumIncludingLastUnFinishedSlice(SystemClock.elapsedRealtime());
    }

    public long getTimeSliceSumIncludingLastUnFinishedSlice(long specifiedEndTime) {
        Object result = PatchProxy.applyLong(TimeSliceSet.class, "13", this, specifiedEndTime);
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        // Example: finished [0,10],[20,30] sum to 20, open slice at 40 and specifiedEndTime 55 add
        // 15, giving 35; an end time before the open start makes its share negative.
        long timeSliceSum = getTimeSliceSum();
        Slice lastSlice = mLastSlice;
        if (lastSlice != null) {
            timeSliceSum += specifiedEndTime - lastSlice.start;
        }
        return timeSliceSum;
    }

    public boolean isStarted() {
        return mLastSlice != null;
    }

    @NonNull
    public List<Slice> getSlices() {
        // Returns the live list, so a caller's changes alter this set directly.
        return mSlices;
    }

    @Nullable
    public Slice getLastSlice() {
        return mLastSlice;
    }

    private static long[] convertToArray(TimeSliceSet set) {
        Object result = PatchProxy.applyOneRefs(set, null, TimeSliceSet.class, "22");
        if (result != PatchProxyResult.class) {
            return (long[]) result;
        }

        // Sizing and filling from one copy keeps the array length matched to the slices iterated;
        // the layout is start0,end0,start1,end1,... with the open slice last.
        TimeSliceSet copySet = set.copy();
        long[] assistArray = new long[copySet.mLastSlice == null ? copySet.mSlices.size() * 2 : copySet.mSlices.size() * 2 + 2];
        int j = 0;
        long preSliceEndTime = 0;
        for (Slice slice : copySet.mSlices) {
            // A slice that starts before the previous kept end, or whose start passes its end,
            // becomes a zero-length pair at that end, keeping the array non-decreasing:
            // [0,10],[5,8] gives 0,10,10,10.
            if (slice.start < preSliceEndTime || slice.start > slice.end) {
                assistArray[j * 2] = preSliceEndTime;
                assistArray[j * 2 + 1] = preSliceEndTime;
            } else {
                assistArray[j * 2] = slice.start;
                assistArray[j * 2 + 1] = slice.end;
                preSliceEndTime = slice.end;
            }
            j++;
        }

        if (copySet.mLastSlice != null) {
            // The open slice is appended as stored, without the overlap check, so its end is
            // normally INF.
            assistArray[2 * j] = copySet.mLastSlice.start;
            assistArray[2 * j + 1] = copySet.mLastSlice.end;
        }
        return assistArray;
    }

    /**
     * Degree counts how many of the two sets cover the point; even indices are starts (+1) and odd
     * indices ends (-1).
     */
    public static TimeSliceSet calcIntersection(TimeSliceSet set1, TimeSliceSet set2) {
        Object result = PatchProxy.applyTwoRefs(set1, set2, null, TimeSliceSet.class, "20");
        if (result != PatchProxyResult.class) {
            return (TimeSliceSet) result;
        }
        TimeSliceSet resultSet = new TimeSliceSet();

        long[] assistArrayOfSet1 = convertToArray(set1);
        long[] assistArrayOfSet2 = convertToArray(set2);

        long startTime = 0L;
        long endTime;
        int degree = 0;

        int i = 0, j = 0;
        while (true) {
            boolean isSet1End = i >= assistArrayOfSet1.length;
            boolean isSet2End = j >= assistArrayOfSet2.length;
            if (isSet1End && isSet2End) {
                break;
            }

            int delta;
            // Takes the smaller next boundary; on a tie set1 goes first because of the strict
            // comparison.
            if (!isSet2End && (isSet1End || assistArrayOfSet1[i] > assistArrayOfSet2[j])) {
                endTime = assistArrayOfSet2[j];
                delta = j % 2 == 0 ? 1 : -1; // 1, 3, 5...是结束点
                j++;
            } else {
                endTime = assistArrayOfSet1[i];
                delta = i % 2 == 0 ? 1 : -1; // 1, 3, 5...是结束点
                i++;
            }
            degree += delta;

            switch (degree) {
                case 0:
                    break;
                // Example set1 [0,10], set2 [5,15]: degree reaches 2 at 5, drops to 1 at 10,
                // giving [5,10]; touching sets [0,10],[10,20] give nothing.
                case 1:
                    // 从2降到1时是交集的终点
                    if (delta < 0 && startTime < endTime) {
                        resultSet.mSlices.add(new Slice(startTime, endTime));
                    }
                    break;
                case 2:
                    // 两个集合同时处于区间内，是交集的起点
                    if (delta > 0) {
                        startTime = endTime;
                    }
                    break;
                default:
                    throw new AssertionError("degree永远不可能超过[0,2]的范围");
            }
        }

        // If both inputs are still running, the result's last slice ends at INF and becomes the
        // open slice here.
        handleLastUnFinishedSlice(resultSet);
        return resultSet;
    }

    /**
     * Set2 boundaries are inverted (start -1, end +1), so degree is 1 inside set1 only, 0 in both
     * or neither, and -1 in set2 only.
     */
    public static TimeSliceSet calcDifference(TimeSliceSet set1, TimeSliceSet set2) {
        Object result = PatchProxy.applyTwoRefs(set1, set2, null, TimeSliceSet.class, "19");
        if (result != PatchProxyResult.class) {
            return (TimeSliceSet) result;
        }
        // set1 -= set2，所以 set1 差集 set2

        TimeSliceSet resultSet = new TimeSliceSet();

        long[] assistArrayOfSet1 = convertToArray(set1);
        long[] assistArrayOfSet2 = convertToArray(set2);

        long startTime = 0L;
        long endTime;
        int degree = 0;

        int i = 0, j = 0;
        while (true) {
            boolean isSet1End = i >= assistArrayOfSet1.length;
            boolean isSet2End = j >= assistArrayOfSet2.length;
            if (isSet1End && isSet2End) {
                break;
            }

            int delta;
            if (!isSet2End && (isSet1End || assistArrayOfSet1[i] > assistArrayOfSet2[j])) {
                endTime = assistArrayOfSet2[j];
                // Entering set2 lowers the degree and leaving it raises it back.
                delta = j % 2 == 0 ? -1 : 1; // 0, 2, 4是set2的开始点
                j++;
            } else {
                endTime = assistArrayOfSet1[i];
                delta = i % 2 == 0 ? 1 : -1; // 0, 2, 4是set1的开始点
                i++;
            }
            degree += delta;

            switch (degree) {
                case 1:
                    // 处于set1内且不在set2内，是差集的起点
                    if (delta > 0) {
                        startTime = endTime;
                    }
                    break;
                case 0:
                    // 从1降到0时是差集的终点
                    if (delta < 0) {
                        if (startTime < endTime) {
                            resultSet.mSlices.add(new Slice(startTime, endTime));
                        }
                    }
                    break;
                case -1:
                    // 只处于set2内，不产生差集
                    break;
                default:
                    throw new AssertionError("degree永远不可能超过[-1,1]的范围");
            }
        }

        handleLastUnFinishedSlice(resultSet);
        return resultSet;
    }

    /**
     * Degree counts covering sets; the sweep and tie rule match calcIntersection.
     */
    public static TimeSliceSet calcUnion(TimeSliceSet set1, TimeSliceSet set2) {
        Object result = PatchProxy.applyTwoRefs(set1, set2, null, TimeSliceSet.class, "16");
        if (result != PatchProxyResult.class) {
            return (TimeSliceSet) result;
        }
        // 用前缀和来做，degree从0变为1时是并集的起点，回到0时是并集的终点

        TimeSliceSet resultSet = new TimeSliceSet();

        long[] assistArrayOfSet1 = convertToArray(set1);
        long[] assistArrayOfSet2 = convertToArray(set2);

        long startTime = 0L;
        long endTime;
        int degree = 0;

        int i = 0, j = 0;
        while (true) {
            boolean isSet1End = i >= assistArrayOfSet1.length;
            boolean isSet2End = j >= assistArrayOfSet2.length;
            if (isSet1End && isSet2End) {
                break;
            }

            int delta;
            if (!isSet2End && (isSet1End || assistArrayOfSet1[i] > assistArrayOfSet2[j])) {
                endTime = assistArrayOfSet2[j];
                delta = j % 2 == 0 ? 1 : -1; // 1, 3, 5...是结束点
                j++;
            } else {
                endTime = assistArrayOfSet1[i];
                delta = i % 2 == 0 ? 1 : -1; // 1, 3, 5...是结束点
                i++;
            }
            degree += delta;

            switch (degree) {
                case 2:
                    break;
                case 1:
                    if (delta > 0) {
                        startTime = endTime;
                    }
                    break;
                // Degree only reaches 0 by a decrease here, so no delta check is needed; touching
                // slices [0,10] and [10,20] stay separate because set1's end is handled first at
                // 10.
                case 0:
                    if (startTime < endTime) {
                        resultSet.mSlices.add(new Slice(startTime, endTime));
                    }
                    break;
                default:
                    throw new AssertionError("degree永远不可能超过[0,2]的范围");
            }
        }

        handleLastUnFinishedSlice(resultSet);
        return resultSet;
    }

    public static TimeSliceSet calcMultiUnion(List<TimeSliceSet> setList) {
        Object result = PatchProxy.applyOneRefs(setList, null, TimeSliceSet.class, "17");
        if (result != PatchProxyResult.class) {
            return (TimeSliceSet) result;
        }

        // Delegates to the varargs form, which does the filtering and merging.
        return calcMultiUnion(setList.toArray(new TimeSliceSet[0]));
    }

    /**
     * 给定多个时间轴集合，计算它们的并集。
     *
     * <p>算法采用多路归并的思想 <p>
     * 步骤1：过滤掉空的时间轴集合，如果只剩1条时间轴集合，则直接返回 <p>
     * 步骤2：对每条时间轴集合，将其边界（起始时间点和结束时间点）展开成一个有序数组，其中偶数位为起始时间点，奇数位为结束时间点。 <p>
     * 步骤3：每次取所有数组中最小的待处理点，起始点 degree 加1，结束点 degree 减1； <p>
     * degree 从0变为1时记录并集起始时间，回到0时将起始时间到当前点的区间加入并集中。 <p>
     * 步骤4：返回并集结果
     * </p>
     *
     * @param sliceSets 时间轴集合类
     *
     * @return 时间轴集合类的并集
     */
    public static TimeSliceSet calcMultiUnion(TimeSliceSet... sliceSets) {
        Object result = PatchProxy.applyOneRefs(sliceSets, null, TimeSliceSet.class, "18");
        if (result != PatchProxyResult.class) {
            return (TimeSliceSet) result;
        }

        List<TimeSliceSet> timeSliceSetList = new ArrayList<>();
        for (TimeSliceSet timeSliceSet : sliceSets) {
            // Null and empty sets are skipped and take no part in the merge.
            if (timeSliceSet != null && !timeSliceSet.isEmpty()) {
                timeSliceSetList.add(timeSliceSet);
            }
        }

        // With one usable set that same instance is returned, not a copy, so changes to the result
        // change the input; with none, the loop below ends at once and returns an empty set.
        if (timeSliceSetList.size() == 1) {
            return timeSliceSetList.get(0);
        }

        int unionNum = timeSliceSetList.size();

        long[][] allAssistArray = new long[unionNum][];  // 辅助数组
        int[] index = new int[unionNum]; // 索引
        long currentTime; // 当前时间

        TimeSliceSet resultSet = new TimeSliceSet();

        for (int i = 0; i < unionNum; i++) {
            TimeSliceSet sliceSet = timeSliceSetList.get(i);
            allAssistArray[i] = convertToArray(sliceSet);
        }

        long startTime = 0L;
        int degree = 0;

        while (true) {
            long curMin = 0L;
            int nearestSetIndex = -1; // 保存最接近当前时间的索引

            // Picks the smallest pending boundary across all arrays; ties go to the lowest set
            // index because the comparison is strict.
            for (int i = 0; i < unionNum; i++) {
                long[] assistArray = allAssistArray[i];
                int j = index[i];

                if (j < assistArray.length &&
                        (nearestSetIndex == -1 || assistArray[j] < curMin)) {

                    curMin = assistArray[j];
                    nearestSetIndex = i;
                }
            }

            if (nearestSetIndex == -1) {
                // 所有边界点都处理完了，把以 INF 结尾的区间还原为未结束的区间
                handleLastUnFinishedSlice(resultSet);
                return resultSet;
            }

            currentTime = curMin;
            // Example with [0,5],[3,8],[10,12]: degree is 1 at 0, 2 at 3, 1 at 5, 0 at 8, then 1
            // and 0 at 10 and 12, giving [0,8],[10,12].
            int delta = index[nearestSetIndex] % 2 == 0 ? 1 : -1; // 偶数位是开始点，奇数位是结束点
            index[nearestSetIndex]++;

            degree += delta;

            if (degree == 1) {
                // 从0变为1时是并集的起点
                if (delta > 0) {
                    startTime = currentTime;
                }
            } else if (degree == 0) {
                // 回到0时是并集的终点
                if (startTime < currentTime) {
                    resultSet.mSlices.add(new Slice(startTime, currentTime));
                }
            } else if (degree < 0 || degree > unionNum) {
                throw new AssertionError("degree永远不可能超过[0,count]的范围");
            }
        }
    }

    /**
     * Result sets are built with an empty open slice, so moving a last slice that ends at INF
     * restores the running state.
     */
    private static void handleLastUnFinishedSlice(TimeSliceSet set) {
        if (PatchProxy.applyVoidOneRefs(set, null, TimeSliceSet.class, "21")) {
            return;
        }

        if (set != null && !set.mSlices.isEmpty()) {
            try {
                Slice lastSlice = set.mSlices.get(set.mSlices.size() - 1);
                if (lastSlice.end == INF) {
                    // Only the last slice is checked, since INF sorts after every other boundary.
                    set.mSlices.remove(lastSlice);
                    set.mLastSlice = lastSlice;
                }
            } catch (Throwable throwable) {
                // maybe IndexOutOfBound, just log it
                PlayerKitPlugins.getPlayerKitLog().e(TAG, "handleLastUnFinishedSlice failed ", throwable);
            }
        }
    }

    public static String buildPrettyTimelineString(List<TimeSliceSet> timeSliceSetList) {
        Object result = PatchProxy.applyOneRefs(timeSliceSetList, null, TimeSliceSet.class, "15");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        // 使用 first去存时间，second去存信息
        List<Pair<Long, String>> prettyTimeLineList = new ArrayList<>();

        // Each slice becomes a start event and an end event labelled with the set's tag plus
        // "Start" or "End".
        for (TimeSliceSet timeSliceSet : timeSliceSetList) {
            List<Slice> slices = timeSliceSet.getSlices();
            String setName = TextUtils.isEmpty(timeSliceSet.mTag) ? "unknown" : timeSliceSet.mTag;

            if (!slices.isEmpty()) {
                for (Slice slice : slices) {
                    prettyTimeLineList.add(Pair.create(slice.start, setName + "Start"));
                    prettyTimeLineList.add(Pair.create(slice.end, setName + "End"));
                }
            }

            if (timeSliceSet.mLastSlice != null) {
                prettyTimeLineList.add(Pair.create(timeSliceSet.mLastSlice.start, setName + "Start"));
                prettyTimeLineList.add(Pair.create(timeSliceSet.mLastSlice.end, setName + "End"));
            }
        }

        if (prettyTimeLineList.isEmpty()) {
            return "";
        }

        // 排序一下，需要针对 INF 情况做处理
        Collections.sort(prettyTimeLineList, (o1, o2) -> {
            if (o1.first == INF) {
                return o2.first == INF ? 0 : 1;
            }
            if (o2.first == INF) {
                return -1;
            }

            return Long.compare(o1.first, o2.first);
        });

        // 恢复相对时间
        long startTime = prettyTimeLineList.get(0).first;

        StringBuilder logMessage = new StringBuilder("时间线重现：");
        // -1 marks that no line has been printed yet, so the first line shows no gap.
        long lastTime = -1L;
        for (Pair<Long, String> timeLine : prettyTimeLineList) {
            long currentTime = timeLine.first;

            long delta = currentTime - startTime;
            // 多个事件，在同一个时间发生
            if (currentTime != lastTime) {
                logMessage
                        .append("\n【")
                        .append(currentTime == INF ? "INF" : delta)
                        .append("】")
                        .append(lastTime == -1L ? "" : "gap=" + (currentTime - lastTime) + "ms")
                        .append(" : ")
                        .append(timeLine.second);

                lastTime = currentTime;
            } else {
                logMessage.append(",").append(timeLine.second);
            }
        }

        return logMessage.toString();
    }

    @Override
    public String toString() {
        Object result = PatchProxy.apply(this, TimeSliceSet.class, "14");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (Slice slice : mSlices) {
            stringBuilder.append(String.format(Locale.US, "[%d,%d] ", slice.start, slice.end));
        }
        if (mLastSlice != null) {
            // The open slice is always shown as ending at INF, whatever its stored end; a set with
            // no slices prints "Empty".
            stringBuilder.append(String.format(Locale.US, "[%d,INF]", mLastSlice.start));
        }

        return stringBuilder.length() == 0 ? "Empty" : stringBuilder.toString();
    }
}
