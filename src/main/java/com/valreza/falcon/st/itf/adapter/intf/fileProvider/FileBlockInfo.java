package com.valreza.falcon.st.itf.adapter.intf.fileProvider;

/**
 * ClassName:FileBlockInfo
 * Description: 描述文件的分块信息
 *
 */
public interface FileBlockInfo {
    /**
     * 文件分块总数
     */
    int getBlockCount();

    /**
     * 文件分块size
     */
    int getBlockSize();
}
