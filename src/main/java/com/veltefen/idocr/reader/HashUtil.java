/*
 * Computes a 32-byte digest by streaming input into a 64-byte buffer, compressing each full block
 * into chainState through StateResetter.compress, and padding the rest with StateResetter.pad in
 * finish. An instance is used once: finish compresses into chainState and returns that same array,
 * and hashToHex creates a new instance for every call.
 */
package com.veltefen.idocr.reader;

public class HashUtil
{

    public byte buffer[];
    public int bufferedLength;
    public byte chainState[];
    public int blockCount;

    public HashUtil()
    {
        buffer = new byte[64];
        chainState = (byte[])StateResetter.iv.clone();
        blockCount = 0;
    }

    public  int doFinal(byte bArray[], int i) {
        byte sm3Digest[] = finish();
        System.arraycopy(sm3Digest, 0, bArray, 0, sm3Digest.length);
        return 32;
    }

    public final void processBuffer()
    {
        byte mBuffer[] = new byte[64];
        int n = 0;
        while (n < BLOCK_SIZE) {
            System.arraycopy(buffer, n, mBuffer, 0, BLOCK_SIZE);
            compressBlock(mBuffer);
            n+=BLOCK_SIZE;
        }
        bufferedLength = 0;
    }

    /**
     * Appends j bytes from offset i. A full buffer is compressed only when more input arrives, so
     * input ending on a block boundary leaves its last block for finish. Example: with 60 bytes
     * buffered, 10 new bytes fill 4, the block is compressed, and 6 stay buffered.
     */
    public void update(byte bArray[], int i, int j)
    {
        int k = BLOCK_SIZE - bufferedLength;
        if (k < j) {
            System.arraycopy(bArray, i, buffer, bufferedLength, k);
            j -= k;
            i += k;
            processBuffer();
            while (j > BLOCK_SIZE) {
                System.arraycopy(bArray, i, buffer, 0, BLOCK_SIZE);
                j -= BLOCK_SIZE;
                i += BLOCK_SIZE;
                processBuffer();
            }
        }
        System.arraycopy(bArray, i, buffer, bufferedLength, j);
        bufferedLength += j;
    }

    private static final int BLOCK_SIZE = 64;


    public static String hashToHex(byte[] toHash)
    {
        byte[] digest = new byte[256/8];
        HashUtil dig = new HashUtil();
        dig.update(toHash,0, toHash.length);
        dig.doFinal(digest, 0);
        return  HexUtil.toHex(digest);
    }

    public final void compressBlock(byte[] block) {

        byte newState[] = StateResetter.compress(chainState, block);
        System.arraycopy(newState, 0, chainState, 0, chainState.length);
        blockCount++;
    }

    /**
     * Pads the buffered tail with the total bit length (bufferedLength * 8 + blockCount * 512) and
     * compresses the one or two resulting blocks, returning chainState itself.
     */
    public final byte[] finish() {

        byte[] mBlock = new byte[BLOCK_SIZE];
        byte[] messageBytes = new byte[bufferedLength];
        System.arraycopy(buffer, 0, messageBytes, 0, messageBytes.length);
        byte[] paddedMessage = StateResetter.pad(messageBytes, blockCount);

        for (int n = 0; n < paddedMessage.length; n+= BLOCK_SIZE) {
            System.arraycopy(paddedMessage, n, mBlock, 0, BLOCK_SIZE);
            compressBlock(mBlock);
        }
        return chainState;
    }


}
