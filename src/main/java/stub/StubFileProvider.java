/*
 * Refuses every file-provider request: boolean queries and icon operations return false,
 * object-returning methods return null, and startGrantPermission does nothing, so permission never
 * appears granted.
 */
package stub;

import com.valreza.falcon.st.itf.adapter.intf.fileProvider.FileBlockInfo;
import com.valreza.falcon.st.itf.adapter.intf.fileProvider.FileTransferState;
import com.valreza.falcon.st.itf.adapter.intf.fileProvider.IFileProvider;

import java.util.List;

public class StubFileProvider implements IFileProvider {

    @Override
    public boolean hasAbility(String s) {
        return false;
    }

    /**
     * query FileProvider has permission ?
     */
    @Override
    public boolean hasPermission() {
        return false;
    }

    /**
     * to grant Permission
     */
    @Override
    public void startGrantPermission(String packageName){

    }

    @Override
    public FileTransferState createIconInfo() {
        // No state object is made; addIcon rejects any argument anyway.
        return null;
    }

    @Override
    public boolean addIcon(FileTransferState info) {
        return false;
    }

    @Override
    public boolean moveIconToFolder(int iconId, int distIconId) {
        return false;
    }

    @Override
    public boolean moveIconOutFolder(FileTransferState info) {
        return false;
    }

    @Override
    public boolean removeIcon(int iconId) {
        return false;
    }

    @Override
    public Integer addScreen() {
        // A null Integer throws NullPointerException if a caller unboxes it into an int.
        return null;
    }

    @Override
    public FileBlockInfo getLayoutProps() {
        return null;
    }

    @Override
    public boolean restartLauncher() {
        return false;
    }

    @Override
    public List<FileTransferState> getLauncherIcons() {
        // null rather than an empty list, so iterating the result without a check throws
        // NullPointerException.
        return null;
    }
}
