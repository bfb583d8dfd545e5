/*
 * Pairs the matrix that was searched with the corner arrays found in it; both fields are set once
 * in the constructor and the getters return them as stored.
 */
package detector;

import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;

import java.util.List;

/**
 * 编码表示检测到的条形码的结果。
 */
public final class DetectorResult {
    private final BitMatrix bits;

    private final List<ResultPoint[]> points;

    public DetectorResult(BitMatrix bits, List<ResultPoint[]> points) {
        this.bits = bits;
        this.points = points;
    }

    /**
     * 获取条形码的位矩阵表示。
     *
     * @return 位矩阵
     */
    public BitMatrix getBits() {
        return bits;
    }

    /**
     * 获取条形码中检测到的特征点。
     *
     * @return 特征点列表
     */
    public List<ResultPoint[]> getPoints() {
        return points;
    }
}
