/*
 * Finds barcode outlines in a binarized image by matching run-length start and stop patterns along
 * rows. decode calls findCandidates and, if that finds nothing, repeats it on a rotated copy of
 * the matrix. findCandidates calls detectRow, which runs findRowEdges for the start pattern and
 * then, from that pattern's right edge, for the stop pattern. findRowEdges samples every fifth row
 * with findPattern, climbs to the first matching row and follows the pattern downward; findPattern
 * splits a row into alternating runs that patternVariance scores. All methods are static and share
 * only constants.
 */
package detector;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 条形码检测器，在二值位图中逐行查找条形码的起始模式和结束模式，
 * 并返回其顶点位置。
 */
public final class ScanLineDetector {
    /**
     * findPattern accepts a run window only if each run is within 0.8 module widths of its
     * expected width and the summed deviation divided by the pixel total is below 0.42.
     */
    private static final float MAX_AVG_VARIANCE = 0.42F;
    private static final float MAX_INDIVIDUAL_VARIANCE = 0.8F;
    /**
     * 起点落在黑色像素上时，最多向左回退的像素数。
     */
    private static final int SKIP_LIMIT = 3;
    /**
     * 扫描线的步进值，控制扫描频率。
     */
    private static final int SCAN_STEP = 5;
    /**
     * 向下跟踪模式时允许连续未匹配的最大行数。
     */
    private static final int MAX_MISSES = 25;
    /**
     * 相邻行之间模式位置允许的最大偏移。
     */
    private static final int JUMP = 5;
    /**
     * 最小条形码高度限制。
     */
    private static final int MIN_HEIGHT = 10;
    /**
     * 起始模式检测点在结果数组中的索引。
     */
    private static final int[] LEFT_INDICES = { 0, 4, 1, 5 };
    /**
     * 结束模式检测点在结果数组中的索引。
     */
    private static final int[] RIGHT_INDICES = { 6, 2, 7, 3 };
    /**
     * 起始条形码模式。
     */
    private static final int[] START_PATTERN = { 8, 1, 1, 1, 1, 1, 1, 3 };
    /**
     * 结束条形码模式。
     */
    private static final int[] STOP_PATTERN = { 7, 1, 1, 3, 1, 1, 1, 2, 1 };

    /**
     * 将源数组的特征点重新放置到目标数组中。
     *
     * @param target 目标特征点数组
     * @param source 源特征点数组
     * @param indices 索引数组
     */
    public static void scatter(ResultPoint[] target, ResultPoint[] source, int[] indices) {
        for (int i = 0; i < indices.length; ++i) {
            target[indices[i]] = source[i];
        }
    }

    /**
     * 检测输入位图中的条形码位置，并返回检测结果；未找到时将位矩阵旋转 180 度后重试。
     *
     * @param image 输入的二进制位图
     * @param hints 解码提示
     * @param multi 是否允许多个条形码
     * @return 包含检测结果的 `DetectorResult` 对象
     * @throws NotFoundException 获取位矩阵失败时
     */
    public static DetectorResult decode(BinaryBitmap image, Map<DecodeHintType, ?> hints, boolean multi) throws NotFoundException {
        BitMatrix matrix = image.getBlackMatrix();
        List<ResultPoint[]> candidates = findCandidates(multi, matrix);
        if (candidates.isEmpty()) {
            // Rotating a clone leaves the image's matrix untouched; the result then holds the
            // rotated matrix, even if this second search also finds nothing.
            matrix = matrix.clone();
            matrix.rotate180();
            candidates = findCandidates(multi, matrix);
        }
        return new DetectorResult(matrix, candidates);
    }

    /**
     * 在位图中查找条形码候选区域。
     *
     * @param multi 是否检测多个条形码
     * @param matrix 位二进制位图
     * @return 包含所有候选区域的列表
     */
    public static List<ResultPoint[]> findCandidates(boolean multi, BitMatrix matrix) {
        int row = 0;
        int column = 0;
        List<ResultPoint[]> candidates = new ArrayList<>();

        // found tells whether the last detectRow call hit: a miss right after a hit jumps below
        // the barcodes found so far and retries from column 0, while a miss with found false ends
        // the scan.
        boolean found = false;
        while (row < matrix.getHeight()) {
            ResultPoint[] pattern = detectRow(matrix, row, column);
            // findRowEdges sets its four points together or not at all, so slot 0 is null only
            // without a start pattern and slot 3 only without a stop pattern.
            if (pattern[0] == null && pattern[3] == null) {
                if (!found) {
                    break;
                }
                found = false;
                column = 0;

                // 跳过已找到的条形码，从其下方继续扫描
                for (ResultPoint[] candidate : candidates) {
                    // Slots 1 and 3 are bottom corners; from row 30, candidates ending at y 60 and
                    // 84 move row to 84, then to 89 after the step.
                    if (candidate[1] != null) {
                        row = (int) Math.max(row, candidate[1].getY());
                    }
                    if (candidate[3] != null) {
                        row = Math.max(row, (int) candidate[3].getY());
                    }
                }
                row += SCAN_STEP;
            } else {
                found = true;
                candidates.add(pattern);
                if (!multi) {
                    break;
                }
                // The next search continues rightward on the same top row, from the stop pattern's
                // top-right corner or, without one, from the start pattern's top right edge.
                if (pattern[2] != null) {
                    column = (int) pattern[2].getX();
                    row = (int) pattern[2].getY();
                } else {
                    column = (int) pattern[4].getX();
                    row = (int) pattern[4].getY();
                }
            }
        }

        return candidates;
    }


    /**
     * 在指定区域查找条形码模式。
     *
     * @param matrix 输入的二进制位图
     * @param start 扫描起始列
     * @param y 扫描行
     * @param width 扫描范围的宽度
     * @param blackPoint 为 true 时先统计白色像素，否则先统计黑色像素
     * @param pattern 目标条形码模式
     * @param counters 扫描计数器
     * @return 模式的起始和结束索引，未找到时为 null
     */
    public static int[] findPattern(BitMatrix matrix, int start, int y, int width, boolean blackPoint, int[] pattern, int[] counters) {
        Arrays.fill(counters, 0, counters.length, 0);
        int currentIndex;
        // A start on a black pixel backs off left, at most three pixels and not past column 0:
        // from x 20 in a bar running x 15 to 20, start becomes 17.
        for (currentIndex = 0; matrix.get(start, y) && start > 0; start--) {
            if (currentIndex++ >= SKIP_LIMIT) {
                break;
            }
        }

        int patternLength = pattern.length;
        boolean valid = blackPoint;
        int counterIndex = 0;
        int matchStart = start;
        for (int x = start; x < width; x++) {
            if (matrix.get(x, y) != valid) {
                ++counters[counterIndex];
            } else {
                if (counterIndex == patternLength - 1) {
                    if (patternVariance(counters, pattern, MAX_INDIVIDUAL_VARIANCE) < MAX_AVG_VARIANCE) {
                        return new int[] { matchStart, x };
                    }

                    // After a failed score the two oldest runs are dropped and matchStart moves
                    // past them; dropping two keeps counters[0] on a black run, and the new run
                    // takes the second-to-last slot.
                    matchStart += counters[0] + counters[1];
                    System.arraycopy(counters, 2, counters, 0, counterIndex - 1);
                    counters[counterIndex - 1] = 0;
                    counters[counterIndex] = 0;
                    --counterIndex;
                } else {
                    ++counterIndex;
                }

                counters[counterIndex] = 1;
                valid = !valid;
            }
        }

        // A pattern whose last run touches the right border gets no closing colour change, so it
        // is scored here with width - 1 as its end.
        if (counterIndex == patternLength - 1 && patternVariance(counters, pattern, MAX_INDIVIDUAL_VARIANCE) < MAX_AVG_VARIANCE) {
            return new int[] { matchStart, width - 1 };
        } else {
            return null;
        }
    }

    /**
     * 在扫描线中检测条形码的边缘。
     *
     * @param matrix 输入的位二进制矩阵
     * @param height 位图的高度
     * @param width 位图的宽度
     * @param y 当前扫描行的起始位置
     * @param start 条形码模式的起始列
     * @param pattern 目标条形码的模式数组
     * @return 包括条形码边缘信息的特征点数组
     */
    public static ResultPoint[] findRowEdges(BitMatrix matrix, int height, int width, int y, int start, int[] pattern) {
        ResultPoint[] edges = new ResultPoint[4];
        boolean hasEdge = false;
        int[] previous = {0, 0};
        int[] counters = new int[pattern.length];
        int dy = y;

        // 从当前行开始向下搜索条形码的边缘
        while (dy < height) {
            int[] range = findPattern(matrix, start, dy, width, false, pattern, counters);
            if (range != null) {
                // 向上搜索以找到更准确的边界
                while (dy > 0) {
                    --dy;
                    // Rows are climbed one at a time, even above y, to the top of the unbroken
                    // matching run: a hit at 45 with rows 41 to 44 matching and 40 not leaves dy
                    // at 41.
                    int[] next = findPattern(matrix, start, dy, width, false, pattern, counters);
                    if (next == null) {
                        ++dy;
                        break;
                    }

                    range = next;
                }

                // 记录条形码模式的起始点
                edges[0] = new ResultPoint(range[0], dy);
                edges[1] = new ResultPoint(range[1], dy);
                hasEdge = true;
                previous = range;
                break;
            }

            // 跳过空白区域，移动到后续行
            dy += 5;
        }

        // 继续向下跟踪该模式，确定条形码的结束行
        int lastEdge = dy + 1;
        if (hasEdge) {
            int fail = 0;
            for (; lastEdge < height; ++lastEdge) {
                int[] next = findPattern(matrix, previous[0], lastEdge, width, false, pattern, counters);
                // A row continues the pattern only if both ends are within 4 pixels of the last
                // accepted row, so gradual drift is followed but a jump is not.
                if (next != null && Math.abs(previous[0] - next[0]) < 5 && Math.abs(previous[1] - next[1]) < 5) {
                    previous = next;
                    fail = 0;
                } else {
                    if (fail > MAX_MISSES) {
                        break;
                    }
                    ++fail;
                }
            }
            // fail reaches 26 before fail > MAX_MISSES breaks, so subtracting fail + 1 returns to
            // the last accepted row: last match 80, misses 81 to 106, break at 107, and 107 - 27 =
            // 80.
            lastEdge -= fail + 1;
            edges[2] = new ResultPoint(previous[0], lastEdge);
            edges[3] = new ResultPoint(previous[1], lastEdge);
        }

        // 排除太小的条形码结构
        if (lastEdge - dy < 10) {
            // A span under ten rows is discarded: top row 40 with last row 49 nulls all four
            // points, while last row 50 keeps them.
            Arrays.fill(edges, (Object)null);
        }

        return edges;
    }

    /**
     * 在矩阵中検出条形码信息。
     *
     * @param matrix 输入的位二进制矩阵
     * @param row 当前扫描的行
     * @param startX 条形码扫描的起始列
     * @return 包含条形码信息的特征点数组
     */
    public static ResultPoint[] detectRow(BitMatrix matrix, int row, int startX) {
        int height = matrix.getHeight();
        int width = matrix.getWidth();

        // Slots 0 to 3 are the outer corners (top-left, bottom-left, top-right, bottom-right); 4
        // and 5 are the start pattern's right edge at top and bottom, 6 and 7 the stop pattern's
        // left edge at top and bottom.
        ResultPoint[] result = new ResultPoint[8];
        // 检测左边缘的条形码模式
        ResultPoint[] edges = findRowEdges(matrix, height, width, row, startX, START_PATTERN);
        scatter(result, edges, LEFT_INDICES);

        // 从起始模式的结束位置开始查找结束模式
        if (result[4] != null) {
            // The stop search begins at the start pattern's right edge on its top row, which can
            // lie above row because findRowEdges climbs upward.
            startX = (int) result[4].getX();
            row = (int) result[4].getY();
        }

        // 检测右边缘的条形码模式
        edges = findRowEdges(matrix, height, width, row, startX, STOP_PATTERN);
        scatter(result, edges, RIGHT_INDICES);

        return result;
    }

    /**
     * 计算模式的方差。
     *
     * @param counters 当前计数器
     * @param pattern 目标模式
     * @param maxIndividualVariance 单个元素的最大方差
     * @return 模式的平均方差
     */
    public static float patternVariance(int[] counters, int[] pattern, float maxIndividualVariance) {
        int length = counters.length;
        int total = 0;
        int patternLength = 0;

        for (int i = 0; i < length; i++) {
            total += counters[i];
            patternLength += pattern[i];
        }

        if (total < patternLength) {
            return Float.POSITIVE_INFINITY;
        }

        // ratio is pixels per module: START_PATTERN has 17 modules, so counters {17,2,2,2,2,2,2,5}
        // give total 34, ratio 2, maxDeviation 1.6, deviations of 1 on the first and last runs,
        // and 2 / 34 ≈ 0.059.
        float ratio = (float) total / patternLength;
        float maxDeviation = maxIndividualVariance * ratio;
        float totalVariance = 0.0f;

        for (int i = 0; i < length; i++) {
            int counter = counters[i];
            float scaledPattern = pattern[i] * ratio;
            float variance = counter > scaledPattern ? counter - scaledPattern : scaledPattern - counter;

            if (variance > maxDeviation) {
                return Float.POSITIVE_INFINITY;
            }
            totalVariance += variance;
        }

        return totalVariance / total;
    }
}
