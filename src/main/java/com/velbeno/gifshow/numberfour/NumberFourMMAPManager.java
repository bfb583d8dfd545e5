/*
 * Keeps an append-only log of JSON event records in a memory-mapped file of 2 MiB and reads them
 * back newest first. Each file starts with an 8-byte header holding the total record bytes and the
 * record count. Records follow as content bytes, a 4-byte length, a 1-byte type and an 8-byte
 * timestamp, so a reader walks backward from the end of data and uses each trailer to find where
 * that record starts. init must run first, since it loads the stored file paths and maps the
 * current file; writes before it are dropped because mBuffer is still null. When a record no
 * longer fits, writeToBuffer demotes the current file to previous and maps a fresh one, so every
 * read searches the current file and then the previous one.
 */
package com.velbeno.gifshow.numberfour;

import android.content.Context;

import com.google.gson.JsonElement;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.utility.KLogger;
import com.velbeno.utility.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A single shared instance is reached through getInstance; the constructor is private.
 */
public class NumberFourMMAPManager implements INFMMAPManager {

  /**
   * Size of the trailer after each record's content: a 4-byte length plus a 1-byte type plus an
   * 8-byte timestamp gives 13.
   */
  private static final int BUFFER_DATA_INFO_OFFSET = 13;

  /**
   * Width of one int field. The header is two of these, so record data starts at offset
   * BUFFER_OFFSET * 2 = 8.
   */
  private static final int BUFFER_OFFSET = Integer.BYTES;

  private static final int BUFFER_TYPE_OFFSET = 1;

  private static final String CREATE_TIME_PATTERN = "yyyy.MM.dd.HH.mm.ss.SSS";

  /**
   * Every mapping, both the one used for writing and the one used to read the previous file,
   * covers this many bytes (2,097,152).
   */
  private static final int MMAP_FILE_SIZE = 2 * 1024 * 1024;

  private static String TAG = "NumberFourMMAPManager";

  private static NumberFourMMAPManager mMmapManager = new NumberFourMMAPManager();

  private static String PRE_MMAP_FILE_PATH="pre_mmap_file_path";

  private static String CUR_MMAP_FILE_PATH="cur_mmap_file_path";

  private static String CUR_NF_PROTOCOL_VERSION="cur_nf_protocol_version";

  private static String NF_PROTOCOL_VERSION="1.0.0";

  /**
   * Copied from MMAP_FILE_SIZE in init and 0 until then.
   */
  private static int mMMAPFileSize;

  private Context mContext;

  private File mFolder;

  private MappedByteBuffer mBuffer;

  /**
   * Total bytes of all records in the current file, header excluded; the end of data, which is
   * also the next write offset, is mLogLength + 8.
   */
  private int mLogLength;

  private int mDataCount;

  private FileChannel channel;

  /**
   * Set to true only in the constructor and cleared only when mapping fails in initMMAPBuffer, so
   * once false it stays false. From then on writes and both getTopBeforeTs methods return early.
   */
  private boolean mMapSuccess;

  /**
   * Persisted under CUR_MMAP_FILE_PATH so the same file is reopened after a restart; the previous
   * path stays empty until the first rotation.
   */
  private String mCurMMAPFilePath;

  private String mPreMMAPFilePath;

  private SimpleDateFormat mDateFormat;

  /**
   * A null value makes initBufferFile open or create the file at mCurMMAPFilePath again.
   */
  private File mmapFile;

  private boolean isInitSuccess;

  private NumberFourMMAPManager() {
    // When PatchProxy handles a call, the body is skipped. Most methods here start with this
    // check, and those that return a value treat PatchProxyResult.class as "not handled".
    if (PatchProxy.applyVoid(this, NumberFourMMAPManager.class, "1")) {
      return;
    }
    this.mMapSuccess = true;
    // A fixed locale keeps the generated file names independent of the device locale.
    this.mDateFormat = new SimpleDateFormat(CREATE_TIME_PATTERN, Locale.US);
    isInitSuccess = false;
  }

  /**
   * Writes the 13-byte trailer right after content that writeContent has already placed, adds
   * content plus trailer to mLogLength, and rewrites the header so a later initMMAPBuffer can
   * restore both counters. Example: 2 content bytes on an empty file sit at offsets 8..9, the
   * length at 10..13, the type at 14 and the timestamp at 15..22. mLogLength becomes 2+4+1+8 = 15,
   * and the header reads [15][1].
   */
  private void appendLogLength(int len, long createTimestamp, byte type) {

    if (PatchProxy.isSupport(NumberFourMMAPManager.class) && PatchProxy
        .applyVoidThreeRefs(len, createTimestamp, type, this, NumberFourMMAPManager.class, "10")) {
      return;
    }
    if (!mMapSuccess) {
      return;
    }
    //记录一共写入多少字节
    //eg: [总日志长度][总数据条数] || [内容{"evt":"i_show"...}][内容长度][type][创建时间]
    mLogLength += len;
    mLogLength += BUFFER_OFFSET;
    mLogLength += BUFFER_TYPE_OFFSET;
    mLogLength += Long.BYTES;

    mDataCount += 1;

    mBuffer.putInt(len);

    mBuffer.put(type);

    mBuffer.putLong(createTimestamp);

    //写入之后保存流的位置
    int position = mBuffer.position();
    //写入总日志长度、总数据条数
    mBuffer.position(0);
    mBuffer.putInt(mLogLength);
    mBuffer.putInt(mDataCount);
    // Putting the position back after the record leaves it at the end of data, which
    // getTopBeforeTs takes as its starting point.
    mBuffer.position(position);
  }


  /**
   * Clearing mmapFile makes initBufferFile build a new timestamped path and file instead of
   * keeping the current one; initMMAPBuffer then maps that file.
   */
  private void createNewMMAPFile() {
    if (PatchProxy.applyVoid(this, NumberFourMMAPManager.class, "4")) {
      return;
    }
    mmapFile=null;
    initBufferFile(mFolder, true);
    initMMAPBuffer();
  }

  /**
   * Runs just before the current path is demoted, so the file that would be two rotations old is
   * removed. An empty or missing path deletes nothing.
   */
  private void deletePreMMAPFile() {
    if (PatchProxy.applyVoid(this, NumberFourMMAPManager.class, "12")) {
      return;
    }
    File mPreMMAPFile = new File(mPreMMAPFilePath);
    if (mPreMMAPFile.exists()) {
      KLogger.i(TAG, "deletePreMMAPFile，file path = " + mPreMMAPFilePath);
      mPreMMAPFile.delete();
    }
  }

  public static NumberFourMMAPManager getInstance(){
    return mMmapManager;
  }

  /**
   * Maps an existing file for reading past records. It returns null for an empty path, a missing
   * file or an IOException. The mapping stays usable after try-with-resources closes the file,
   * because a FileChannel mapping does not depend on the channel staying open. The position starts
   * at 0, so callers read the header's length int first.
   */
  private MappedByteBuffer getMMAPBuffer(String fileName) {
    Object patchResult = PatchProxy.applyOneRefs(fileName, this, NumberFourMMAPManager.class, "7");
    if (patchResult != PatchProxyResult.class) {
      return (MappedByteBuffer) patchResult;
    }
    if (TextUtils.isEmpty(fileName)) {
      return null;
    }
    File file = new File(fileName);
    if (!file.exists()) {
      return null;
    }
    MappedByteBuffer buffer = null;

    try (RandomAccessFile accessFile = new RandomAccessFile(file, "rw")) {
      buffer = accessFile.getChannel().map(FileChannel.MapMode.READ_WRITE, 0, mMMAPFileSize);
    } catch (IOException e) {
      KLogger.i(TAG, "file not found : " + e.getMessage());
    }

    return buffer;
  }

  /**
   * A new timestamped path is generated and persisted when no path is stored or forcibleCreate is
   * set; otherwise the stored path is reused.
   */
  private void initBufferFile(File dir, boolean forcibleCreate) {
    if (PatchProxy.applyVoidObjectBoolean(NumberFourMMAPManager.class, "5", this, dir, forcibleCreate)) {
      return;
    }
    if (!dir.exists()) {
      dir.mkdirs();
    }

    if (TextUtils.isEmpty(mCurMMAPFilePath) || forcibleCreate) {
      String fileName = "conan-" + mDateFormat.format(new Date(System.currentTimeMillis())) + ".mmap";
      mCurMMAPFilePath = dir.getAbsolutePath() + File.separator + fileName;
      NFSharedPreferences.putString(mContext,CUR_MMAP_FILE_PATH,mCurMMAPFilePath);
      KLogger.i(TAG,"initBufferFile init new mmap file path");
    }

    if (mmapFile==null) {
      mmapFile = new File(mCurMMAPFilePath);
      // A file of any size other than mMMAPFileSize is discarded along with its records, as is one
      // that cannot be read or written. For a missing file canWrite is false, and the delete has
      // no effect.
      if ((mmapFile.exists() && mmapFile.length() != mMMAPFileSize) || !mmapFile.canWrite()|| !mmapFile.canRead()) {
        mmapFile.delete();
      }
      if (!mmapFile.exists()) {
        try {
          mmapFile.createNewFile();
        } catch (Exception e) {
          // With mmapFile null, initMMAPBuffer returns without mapping and mBuffer keeps its
          // previous value.
          mmapFile = null;
          KLogger.i(TAG, "Create MMAP File A fail: ", e);
        }
      }
    }
  }


  /**
   * Maps the whole current file and restores mLogLength and mDataCount from its header. It then
   * moves the position to the end of data, so appends continue where the last session stopped.
   */
  private void initMMAPBuffer() {
    if (PatchProxy.applyVoid(this, NumberFourMMAPManager.class, "6")) {
      return;
    }
    if (mmapFile==null){
      return;
    }
    try (RandomAccessFile accessFile = new RandomAccessFile(mmapFile, "rw")) {
      channel = accessFile.getChannel();
      mBuffer = channel.map(FileChannel.MapMode.READ_WRITE, 0, mMMAPFileSize);

      mBuffer.position(0);
      //读取总的日志长度、总的数据条数
      int len = mBuffer.getInt();
      int count = mBuffer.getInt();

      KLogger.i(TAG, "initMMAPBuffer init MappedByteBuffer mBuffer");

      mLogLength = 0;
      mDataCount = 0;

      mLogLength += len;
      mDataCount += count;

      // After an earlier failure the header is only read back: it is not rewritten or
      // range-checked, and the position stays at 8.
      if (!mMapSuccess) {
        return;
      }

      mBuffer.position(0);
      mBuffer.putInt(mLogLength);
      mBuffer.putInt(mDataCount);

      KLogger.i(TAG, "initMMAPBuffer init mLogLength = " + mLogLength + "   mDataCount = " + mDataCount);

      //当日志长度异常时，重置buffer
      int currentLogLength = mLogLength + BUFFER_OFFSET * 2;
      // A stored length that would put the end of data outside the file is treated as corrupt.
      // Example: a length of 2,097,150 gives 2,097,158 ≥ 2,097,152, so both header fields are
      // reset to 0 and writing restarts at offset 8. A negative length is reset the same way.
      if (currentLogLength < 0 || currentLogLength >= mMMAPFileSize) {
        KLogger.i(TAG, "initMMAPBuffer init data length exception, reset data length and data count");
        mLogLength = 0;
        mDataCount = 0;
        mBuffer.position(0);
        mBuffer.putInt(mLogLength);
        mBuffer.putInt(mDataCount);
      }
      mBuffer.position(mLogLength + BUFFER_OFFSET * 2);
    } catch (Exception e) {
      mMapSuccess = false;
      // mBuffer is replaced by a direct buffer of the same size that is not backed by the file.
      mBuffer = (MappedByteBuffer) ByteBuffer.allocateDirect(mMMAPFileSize);
      KLogger.i(TAG, "create accessFile Failed", e);
    }
  }

  /**
   * A new file is needed when the content plus its 13-byte trailer exceeds the bytes between the
   * position and the limit. Example: at position 2,096,500 there are 652 bytes left, so 640
   * content bytes (needing 653) force a new file, while 639 bytes fit exactly.
   */
  private boolean isCreateNewMMAPFile(byte[] content) {
    Object patchResult = PatchProxy.applyOneRefs(content, this, NumberFourMMAPManager.class, "11");
    if (patchResult != PatchProxyResult.class) {
      return (Boolean) patchResult;
    }

    int allLength = content.length + BUFFER_DATA_INFO_OFFSET;
    if (mBuffer.remaining() < allLength) {
      KLogger.i(TAG,"isCreateNewMMAPFile need create new mmap file");
      return true;
    }
    return false;
  }

  /**
   * Deletes both stored files when the saved protocol version is non-empty and differs from
   * NF_PROTOCOL_VERSION; a first run with no saved version deletes nothing. The stored paths are
   * kept, so initBufferFile then creates an empty file at the same current path.
   */
  private void isDeleteOldVersionFile() {
    if (PatchProxy.applyVoid(this, NumberFourMMAPManager.class, "3")) {
      return;
    }
    String preVersion = NFSharedPreferences.getString(mContext,CUR_NF_PROTOCOL_VERSION,"");
    if (!TextUtils.isEmpty(preVersion) && !preVersion.equals(NF_PROTOCOL_VERSION)){
      File currentMMAPFile = new File(mCurMMAPFilePath);
      File preMMAPFile = new File(mPreMMAPFilePath);
      if (currentMMAPFile.exists()) {
        currentMMAPFile.delete();
      }
      if (preMMAPFile.exists()){
        preMMAPFile.delete();
      }
    }
    NFSharedPreferences.putString(mContext,CUR_NF_PROTOCOL_VERSION,NF_PROTOCOL_VERSION);
  }

  /**
   * Walks count records backward from start, the end of data, decoding each one and handing it to
   * the callback, newest first. It returns true as soon as the callback does. It returns false
   * when count runs out, including a count of 0, which tells the caller to continue in the
   * previous file. The parameter shadows the mBuffer field, so a previous file's buffer is walked
   * the same way.
   */
  private boolean loopData(MappedByteBuffer mBuffer, int start, int count, ILoopDataCallback iLoopDataCallback) {

    if (PatchProxy.isSupport(NumberFourMMAPManager.class)) {
      Object patchResult = PatchProxy
          .applyFourRefs(mBuffer, start, count, iLoopDataCallback, this, NumberFourMMAPManager.class, "19");
      if (patchResult != PatchProxyResult.class) {
        return (Boolean) patchResult;
      }
    }
    String jsonMap;
    boolean result = false;
    byte[] readData;
    int dataLength;
    //从后往前读取，顺序是按照时间倒序的
    while (!result && count > 0) {
      //读取日志数据
      start -= Long.BYTES; //向前读取时间戳
      mBuffer.position(start);
      // The timestamp and type are read only to step past them; the length is what locates the
      // content.
      mBuffer.getLong();

      start -= BUFFER_TYPE_OFFSET; //向前读取日志类型
      mBuffer.position(start);
      mBuffer.get();
      start -= BUFFER_OFFSET; //向前读取日志长度
      mBuffer.position(start);
      dataLength = mBuffer.getInt();

      start -= dataLength; //向前读取日志数据
      mBuffer.position(start);
      readData = new byte[dataLength];
      mBuffer.get(readData, 0, dataLength);
      count--;

      // new String here and getBytes in writeContent both use the platform default charset, so
      // decoding matches how the text was encoded.
      jsonMap = new String(readData);
      Map<String, JsonElement> decodedData = NumberFourMapping.getGson().fromJson(jsonMap, new TypeToken<Map<String, JsonElement>>(){}.getType());
      result = iLoopDataCallback.callback(decodedData, null);
    }
    return result;
  }

  /**
   * Adds up to limit records from one file, newest first, to result, which may already hold
   * records from the current file. With createTimestamp > 0 only records stamped at or before it
   * are kept; with 0 or less every record is kept. Records that decode to null are skipped.
   */
  private void readDataFromBuffer(MappedByteBuffer buffer, int start, long createTimestamp, int count,
      List<Map<String, JsonElement>> result, int limit) {
    if (PatchProxy.isSupport(NumberFourMMAPManager.class) && PatchProxy.applyVoid(new Object[]{buffer,
        Integer.valueOf(start), Long.valueOf(createTimestamp), Integer.valueOf(count), result, Integer.valueOf(limit)}, this, NumberFourMMAPManager.class, "15")) {
      return;
    }

    String jsonMap;
    byte[] readData;
    int dataLength;
    long currentTimeStamp;
    Map<String, JsonElement> decodedData;
    for (int i = 0; i < count; i++) {
      //读取日志数据
      start -= Long.BYTES; //向前读取时间戳
      buffer.position(start);
      currentTimeStamp = buffer.getLong();

      start -= BUFFER_TYPE_OFFSET; //向前读取日志类型
      buffer.position(start);
      buffer.get();

      start -= BUFFER_OFFSET; //向前读取日志长度
      buffer.position(start);
      dataLength = buffer.getInt();

      start -= dataLength; //向前读取日志数据
      buffer.position(start);
      readData = new byte[dataLength];
      buffer.get(readData, 0, dataLength);

      // Example: with createTimestamp 1000, a record stamped 1200 is skipped and one stamped 1000
      // is kept. Both are still stepped over, so the walk stays aligned.
      if (createTimestamp > 0) {
        if (currentTimeStamp <= createTimestamp) {
          jsonMap = new String(readData);
          decodedData = NumberFourMapping.getGson().fromJson(jsonMap, new TypeToken<Map<String, JsonElement>>(){}.getType());

          if ( decodedData != null ) {
            result.add(decodedData);
          }
        }
      } else if (createTimestamp <= 0) {
        jsonMap = new String(readData);
        decodedData = NumberFourMapping.getGson().fromJson(jsonMap, new TypeToken<Map<String, JsonElement>>(){}.getType());
        if ( decodedData != null ) {
          result.add(decodedData);
        }
      }

      // The limit is checked after each record, so a limit of 0 or below stops the walk after the
      // first record, having added at most that one.
      if (result.size() >= limit) {
        break;
      }
    }
  }

  /**
   * Demotes the current path to previous and persists it, so reads after a restart still reach the
   * file that filled up.
   */
  private void setPreMMAPFilePath() {
    if (PatchProxy.applyVoid(this, NumberFourMMAPManager.class, "13")) {
      return;
    }
    mPreMMAPFilePath = mCurMMAPFilePath;
    NFSharedPreferences.putString(mContext,PRE_MMAP_FILE_PATH,mPreMMAPFilePath);
  }

  /**
   * Writes the content at mLogLength + 8 whatever position earlier reads left behind, then lets
   * appendLogLength add the trailer and update the header. It relies on the caller having checked
   * that the record fits, as writeToBuffer does.
   */
  private void writeContent(String content, long createTimestamp, NumberFourEventType type) {
    if (PatchProxy.isSupport(NumberFourMMAPManager.class) && PatchProxy
        .applyVoidThreeRefs(content, createTimestamp, type, this, NumberFourMMAPManager.class, "9")) {
      return;
    }
    // Java locks are re-entrant, so this nests inside the lock writeToBuffer already holds.
    synchronized(this){
      if (!mMapSuccess) {
        return;
      }
      mBuffer.position(mLogLength + BUFFER_OFFSET * 2);
      mBuffer.put(content.getBytes(), 0, content.getBytes().length);


      appendLogLength(content.getBytes().length, createTimestamp, type.getType());
    }
  }


  /**
   * Returns up to limit records, capped at 200, newest first: from the current file first and
   * then, if still short, from the previous one. It takes position() as the end of the current
   * data. Errors are logged, and whatever was collected before them is returned.
   */
  @Override
  public List<Map<String, JsonElement>> getTopBeforeTs(long ts, int limit) {
    if (PatchProxy.isSupport(NumberFourMMAPManager.class)) {
      Object patchResult = PatchProxy.applyTwoRefs(ts, limit, this, NumberFourMMAPManager.class, "14");
      if (patchResult != PatchProxyResult.class) {
        return (List<Map<String, JsonElement>>) patchResult;
      }
    }
    if (!mMapSuccess) {
      return new ArrayList<>();
    }

    List<Map<String, JsonElement>> result = new ArrayList<>();
    if (limit > 200) {
      limit = 200;
    }

    try {
      synchronized(this){
        int start = mBuffer.position();

        mBuffer.position(BUFFER_OFFSET);
        int count = mBuffer.getInt();

        readDataFromBuffer(mBuffer, start, ts, count, result, limit);

        if (result.size() < limit) {
          MappedByteBuffer preBuffer = getMMAPBuffer(mPreMMAPFilePath);
          if (preBuffer != null) {
            // The previous file's header gives the starting point: its length plus 8 is its end of
            // data, and the next int is its count.
            start = preBuffer.getInt();
            preBuffer.position(BUFFER_OFFSET);
            readDataFromBuffer(preBuffer, start + BUFFER_OFFSET * 2, ts, preBuffer.getInt(), result, limit);
          }
        }

        // Reading moved the position into the data; putting it back at the end keeps the next
        // call's starting point correct.
        mBuffer.position(mLogLength + BUFFER_OFFSET * 2);
      }

    }catch (Exception e){
      KLogger.i(TAG, "read exception：" + e.getMessage());
    }

    return result;
  }


  /**
   * Paths must be loaded before old-version files are deleted, and the file must exist before it
   * is mapped. mMMAPFileSize is set first because every mapping uses it.
   */
  @Override
  public void init(Context context, File dir) {
    if (PatchProxy.applyVoidTwoRefs(context, dir, this, NumberFourMMAPManager.class, "2")) {
      return;
    }
    mContext= context;
    mFolder = dir;
    mMMAPFileSize=MMAP_FILE_SIZE;
    mCurMMAPFilePath=NFSharedPreferences.getString(mContext,CUR_MMAP_FILE_PATH,"");
    mPreMMAPFilePath=NFSharedPreferences.getString(mContext,PRE_MMAP_FILE_PATH,"");

    isDeleteOldVersionFile();
    initBufferFile(mFolder,false);
    initMMAPBuffer();
    isInitSuccess = true;
  }

  /**
   * True once init has finished, even if the mapping failed.
   */
  public boolean isInitNumberFour() {
    return isInitSuccess;
  }

  /**
   * Calls are dropped when mBuffer is null (before init) or after a mapping failure. Inside the
   * lock, a record that will not fit first triggers a rotation: the older previous file is
   * deleted, the current one becomes previous, and a new one is mapped before the record is
   * written.
   */
  @Override
  public void writeToBuffer(String content, long createTimestamp, NumberFourEventType type) {

    if (PatchProxy.isSupport(NumberFourMMAPManager.class) && PatchProxy
        .applyVoidThreeRefs(content, createTimestamp, type, this, NumberFourMMAPManager.class, "8")) {
      return;
    }
    if(mBuffer==null){
      return;
    }
    if (!mMapSuccess) {
      return;
    }

    synchronized(this){
      if (isCreateNewMMAPFile(content.getBytes())) {
        deletePreMMAPFile();
        setPreMMAPFilePath();
        createNewMMAPFile();
      }

      writeContent(content, createTimestamp, type);
    }
  }

  /**
   * Adds every decodable record, newest first, and returns true on reaching a record whose evt is
   * "p_show" and whose tp starts with its p, or whose p is in eventPages while tp is "URI" or
   * "PUSH". That record is included. The MENU page and the search pages listed below never stop
   * the walk. A false result means the file ran out without a match.
   */
  private boolean readDataFromBuffer(MappedByteBuffer buffer, int start, int count, List<Map<String, JsonElement>> result, List<String> eventPages, int limit) {

    if (PatchProxy.isSupport(NumberFourMMAPManager.class)) {
      Object patchResult = PatchProxy.apply(new Object[]{buffer, Integer.valueOf(start), Integer.valueOf(count),
          result, eventPages, Integer.valueOf(limit)}, this, NumberFourMMAPManager.class, "17");
      if (patchResult != PatchProxyResult.class) {
        return (Boolean) patchResult;
      }
    }
    String jsonMap;
    byte[] readData;
    int dataLength;
    Map<String, JsonElement> decodedData;
    for (int i = 0; i < count; i++) {
      // Reaching limit before a match empties result and reports true, so the caller returns an
      // empty list.
      if (result != null && result.size() >= limit) {
        result.clear();
        return true;
      }

      //读取日志数据
      start -= Long.BYTES; //向前读取时间戳
      buffer.position(start);
      buffer.getLong();

      start -= BUFFER_TYPE_OFFSET; //向前读取日志类型
      buffer.position(start);
      buffer.get();

      start -= BUFFER_OFFSET; //向前读取日志长度
      buffer.position(start);
      dataLength = buffer.getInt();

      start -= dataLength; //向前读取日志数据
      buffer.position(start);
      readData = new byte[dataLength];
      buffer.get(readData, 0, dataLength);
      jsonMap = new String(readData);
      decodedData = NumberFourMapping.getGson().fromJson(jsonMap, new TypeToken<Map<String, JsonElement>>(){}.getType());

      if ( decodedData != null ) {
        result.add(decodedData);
        // Records lacking tp or p stay in result but cannot stop the walk.
        if (decodedData.get("tp") == null || decodedData.get("p") == null) {
          continue;
        }

        if("p_show".equals(decodedData.get("evt").getAsString())) {
          String evtName = decodedData.get("p").getAsString();
          String type = decodedData.get("tp").getAsString();
          if ("MENU".equals(evtName) || "SEARCH_HOME_PAGE".equals(evtName) || "USER_TAG_SEARCH".equals(evtName) || "SEARCH_HOME_GENERAL".equals(evtName) || "SEARCH_RESULT_GENERAL".equals(evtName)) {
            continue;
          }

          if (type.startsWith(evtName) || (eventPages.contains(evtName) && ("URI".equals(type) || "PUSH".equals(type)))) {
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * Returns the newest records back to and including the first matching page show, searching the
   * previous file only when the current file has no match. With no match and fewer than limit
   * records, all records read are returned. Unlike the timestamp variant, limit is not capped
   * here.
   */
  @Override
  public List<Map<String, JsonElement>> getTopBeforeTs(List<String> eventPages, int limit) {
    Object patchResult = PatchProxy.applyObjectInt(NumberFourMMAPManager.class, "16", this, eventPages, limit);
    if (patchResult != PatchProxyResult.class) {
      return (List<Map<String, JsonElement>>) patchResult;
    }
    if (!mMapSuccess) {
      return new ArrayList<>();
    }
    List<Map<String, JsonElement>> result = new ArrayList<>();

    try{
      synchronized(this) {
        int start = mBuffer.position();
        mBuffer.position(BUFFER_OFFSET);
        int count = mBuffer.getInt();

        if (!readDataFromBuffer(mBuffer, start, count, result, eventPages, limit)) {
          MappedByteBuffer preBuffer = getMMAPBuffer(mPreMMAPFilePath);
          if (preBuffer != null) {
            start = preBuffer.getInt();
            preBuffer.position(BUFFER_OFFSET);
            readDataFromBuffer(preBuffer, start + BUFFER_OFFSET * 2, preBuffer.getInt(), result, eventPages, limit);
          }
        }

        mBuffer.position(mLogLength + BUFFER_OFFSET * 2);
      }
    }catch (Exception e){
      KLogger.i(TAG, "read exception：" + e.getMessage());
    }
    return result;
  }


  /**
   * Hands records to the callback newest first until it returns true, moving on to the previous
   * file if the current one is exhausted. It sets the position to the end of data before reading
   * and restores it in finally, even on an early return. Any exception, including one thrown by
   * the callback, is passed to the callback with null data. The callback runs while the lock is
   * held.
   */
  @Override
  public void readDataFromBuffer(ILoopDataCallback iLoopDataCallback) {

    if (PatchProxy.applyVoidOneRefs(iLoopDataCallback, this, NumberFourMMAPManager.class, "18")) {
      return;
    }
    try{
      synchronized(this) {
        try {
        mBuffer.position(mLogLength + BUFFER_OFFSET * 2);
        int start = mBuffer.position();
        mBuffer.position(BUFFER_OFFSET);
        int count = mBuffer.getInt();

        if (!loopData(mBuffer, start, count, iLoopDataCallback)) {
          MappedByteBuffer preBuffer = getMMAPBuffer(mPreMMAPFilePath);
          if (preBuffer == null) {
            return;
          }
          start = preBuffer.getInt();
          preBuffer.position(BUFFER_OFFSET);
          loopData(preBuffer, start + BUFFER_OFFSET * 2, preBuffer.getInt(), iLoopDataCallback);
        }
        } finally {
          mBuffer.position(mLogLength + BUFFER_OFFSET * 2);
        }
      }
    }catch (Exception e){
          iLoopDataCallback.callback(null,e);
    }
  }
}
