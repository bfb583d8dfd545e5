/*
 * Does no I/O: closing and saving are empty, and reading any file returns an empty byte array, not
 * null.
 */
package stub;

import com.valreza.falcon.st.itf.adapter.intf.utils.IIoUtils;

import java.io.Closeable;
import java.io.File;

public class StubIoUtils implements IIoUtils {


    @Override
    public void closeQuietly(Closeable closeable) {

    }

    @Override
    public byte[] readFile2Byte(File file) {
        return new byte[0];
    }

    @Override
    public void saveBytes2File(String filePath, byte[] contents) {

    }
}
