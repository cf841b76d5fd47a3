/*
 * Keeps EcgReader instances in two access-ordered caches, each guarded by its own ReentrantLock:
 * one keyed by name for file-backed readers, one keyed by tag for byte-array readers. The open
 * methods look a reader up under the lock and create and insert one on a miss. They then open or
 * reload it outside the lock and start the daemon cleanup thread if none is flagged active. Each
 * cleanup pass removes readers whose reference count is zero and whose openTime is older than the
 * idle timeout. It scans copies taken under the locks and rechecks each candidate before removing
 * it.
 */
package com.dralafen.util;

import com.dralafen.DataSource;
import com.dralafen.EcgReader;
import com.dralafen.error.UnknownFileException;
import com.dralafen.error.UnknownVersionException;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 管理EcgReader的打开和关闭,保存了2个LRU缓存,分别按名称缓存从文件打开的EcgReader和按标识缓存从字节数组打开的EcgReader <br>
 * 缓存满时,加入新的EcgReader会移除最久未使用的EcgReader
*/
 public final class ReaderManager {
    /**
     * A reader must be unreferenced and have an openTime more than this many milliseconds in the
     * past before isExpired returns true.
     */
    private static long idleTimeout = 30000;// 过期时长 30S = 30000ms
    /**
     * The cleanup task reads this before each sleep, so a new value takes effect from the next
     * pass.
     */
    static long sweepInterval = 30000;// 清理间隔 ms
    /**
     * Capacity used for both caches and for every copy made of them. setCacheSize rebuilds the
     * caches when it changes.
     */
    private static int cacheSize = 30;// 缓存大小
    /**
     * Set to false when the cleanup task starts. Set back to true only after the task has cleared
     * the caches and is about to return.
     */
    static AtomicBoolean threadIdle = new AtomicBoolean(true);
    /**
     * ensureThreadRunning switches this from false to true before starting a thread, so only one
     * start happens per switch. stopThread sets it back to false, which ends the task's loop.
     */
    static AtomicBoolean threadActive = new AtomicBoolean(false);
    /**
     * The same Runnable instance is handed to every cleanup thread that gets started.
     */
    private final static Runnable cleanupTask = new ReaderManagerTask();
    
    /** 用标识做主键缓存从字节数组打开的EcgReader */
    static LruCache byteCache = new LruCache(cacheSize);
    /**
     * Must be held around every get, put, remove or copy of byteCache, because in access order
     * even a get relinks the entries.
     */
    private static ReentrantLock byteCacheLock = new ReentrantLock();//默认是非公平锁
        
    /** 用名称做主键缓存从文件打开的EcgReader */
    static LruCache fileCache = new LruCache(cacheSize);
    /**
     * Guards fileCache in the same way byteCacheLock guards byteCache, including around plain
     * gets.
     */
    static ReentrantLock fileCacheLock = new ReentrantLock();//默认是非公平锁
    
    final class ThreadHolder {
        Thread thread = null;

        private ThreadHolder() {
        }
    }
   
    /**
     * 按名称打开文件对应的EcgReader
     * 
     * @param name 缓存名称
     * @param fileName 文件路径
     * @return 返回该文件的EcgReader对象
     * @throws IOException    IO操作异常
     * @throws UnknownVersionException    版本文件错误
     * @throws UnknownFileException    没有EcgReader文件错误
     */
    public static EcgReader openFile(String name, String fileName) throws UnknownFileException,
        UnknownVersionException, IOException {
        // Delegates to getOrOpenFile. A null name gives null, and on a cache hit fileName may be
        // null.
        return getOrOpenFile(name, fileName);
    }
    
    public static EcgReader openByteArray(String key, byte[] data) throws UnknownFileException,
            UnknownVersionException, IOException {
        // Delegates to getOrOpenBytes. On a cache hit data is ignored and the cached reader is
        // reloaded.
        return getOrOpenBytes(key, data);
    }
  
    /**
     * 清空文件缓存和字节数组缓存
     */
    public static void clearCaches() {
        try {
            // Each cache is cleared under its own lock in turn, never with both held, so the two
            // clears are not one atomic step.
            fileCacheLock.lock();
            fileCache.clear();
        }
        catch (Exception e) { }
        finally {
            fileCacheLock.unlock();
        }
        
        try {
            byteCacheLock.lock();
            byteCache.clear();
        }
        catch (Exception e) { }
        finally {
            byteCacheLock.unlock();
        }
        
        
    }

    
    private static void setCacheSize(int newSize) {
        if (cacheSize != newSize) {
            cacheSize = newSize;
            if (cacheSize != byteCache.capacity) {
                // Copying into a smaller cache runs removeEldestEntry during putAll. Example: 30
                // entries copied into a cache of capacity 10 keep only the 10 most recently
                // accessed ones.
                byteCache = copyByteCache();
            }
            if (cacheSize != fileCache.capacity) {
                fileCache = copyFileCache();
            }
        }
    }
    
    /**
     * 设置清理线程的轮询间隔时间
     * @param newSweeptime 间隔 ms
     */
    private static void setSweepInterval(long newSweeptime) {
        sweepInterval = newSweeptime;
    }

    /**
     * EcgReader是否过期:没有引用且打开后超过空闲时长
     * @param reader
     * @return
     */
    private static boolean isExpired(EcgReader reader) {
        // Both conditions must hold. With the 30000 ms default, a reader with refCount 0 opened
        // 31000 ms ago is expired. One opened 29000 ms ago, or one with refCount 1, is not.
        return (reader.refCount.get() <= 0)
               && ((System.currentTimeMillis() - reader.openTime) > idleTimeout);
    }
  
    
    /**
     * 打开一个文件
     * 
     * @param name 缓存名称
     * @param fileName 文件路径
     * @return 返回该name对应的EcgReader，不存在且fileName不为null的话新建一个，并缓存
     * @throws IOException    IO操作异常
     * @throws UnknownVersionException    版本文件错误
     * @throws UnknownFileException    没有EcgReader文件错误
     */
    private static EcgReader getOrOpenFile(String name, String fileName) throws UnknownFileException,
        UnknownVersionException, IOException {
        
		EcgReader resultReader = null;
        // A null name returns at once, without touching the cache or starting the cleanup thread.
        if(name == null)
            return null;
        
        try {
            fileCacheLock.lock();
            // The get also marks the entry as most recently used, which is why it runs under the
            // lock.
            resultReader = (EcgReader)fileCache.get(name);// 尝试从文件缓存中获取
        }
        catch (Exception e) { }
        finally {
            fileCacheLock.unlock();
        }
        
        // 如果resultReader不存在，就new一个EcgReader对象，放入缓存
        if ((resultReader == null) && (fileName != null)) {
            resultReader = new EcgReader();
            resultReader.name = name;
            
            try {
                fileCacheLock.lock();
                // Once the cache holds cacheSize entries, this put evicts the least recently
                // accessed reader.
                fileCache.put(name, resultReader);
            }
            catch (Exception e) { }
            finally {
                fileCacheLock.unlock();
            }
            
            System.out.println("ReaderManager  --  openFile  put openFile=" + name + ",filename=" + fileName);
        }
        
        if(resultReader != null)
            resultReader.open(fileName);// 打开该文件EcgReader对象
        
        // Runs even when null is about to be returned, starting a cleanup thread if none is
        // flagged active.
        ensureThreadRunning();
        return resultReader;
    }
    
    /**
     * 按标识打开字节数组对应的EcgReader
     * 
     * @param key 缓存标识
     * @param data 数据
     * @return 
     * @throws UnknownFileException 文件
     * @throws UnknownVersionException 错误
     * @throws IOException    
     */
    private static EcgReader getOrOpenBytes(String key, byte[] data)
        throws UnknownFileException, UnknownVersionException, IOException {

		EcgReader resultReader = null;
        // A null key returns at once, without touching the cache or starting the cleanup thread.
        if (key == null)
            return null;
        
        long timeFirst = System.currentTimeMillis();
        try {
            byteCacheLock.lock();
            resultReader = (EcgReader) byteCache.get(key);
        }
        catch (Exception e) { }
        finally {
            byteCacheLock.unlock();
        }
        
        // Unlike the file path, a new reader is opened from a DataSource over data before it is
        // put into the cache.
        if ((resultReader == null) && (data != null)) {
            resultReader = new EcgReader();
            resultReader.name = key;
            if(data != null)
                resultReader.open(new DataSource(data));
            else
                resultReader.open(resultReader.source);
            try {
                byteCacheLock.lock();
                // This put can evict the least recently accessed byte-array reader when the cache
                // is full.
                byteCache.put(key, resultReader);
            }
            catch (Exception e) { 
                
            }
            finally {
                byteCacheLock.unlock();
            }

            
            System.out.println("ReaderManager  --  openByteArray  put tag=" + key);
        }

        if (resultReader != null) {
            // reload runs for every reader returned, including one that was just opened.
            resultReader.reload();
        }

        ensureThreadRunning();
        return resultReader;
    }
    
    //------------------------------------------------------------------------------------------
    // 一些set和get方法
    //------------------------------------------------------------------------------------------
    
    private static void setIdleTimeout(long newValue) {
        idleTimeout = newValue;
    }
    
    private static long getSweepInterval() {
        return sweepInterval;
    }    
    
    private static long getCacheSize() {
        return cacheSize;
    }

    private static long getIdleTimeout() {
        return idleTimeout;
    }
    
    
    /**
     * 字节数组缓存中所有EcgReader的长度之和
     */
    private static long totalSize() {
        // Sums getLength over a copy taken under the lock, so the readers are queried without
        // holding byteCacheLock. An empty cache gives 0.
        long byteSum = 0;
        LruCache byteCache = copyByteCache();
        if (!byteCache.isEmpty()) {
            Set sets = byteCache.entrySet();
            Iterator it = sets.iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry)it.next();
                EcgReader key = (EcgReader)entry.getValue();
                byteSum += key.getLength();
            }
        }
        return byteSum;
    }

    
    /**
     * 线程标记为未运行时,将其标记为运行
     */
    private static void ensureThreadRunning() {
        // Sets the flag and starts the cleanup thread unless one is already active.
        if (threadActive.compareAndSet(false, true)) {
            Thread thread = new Thread(cleanupTask);
            // As a daemon, the cleanup thread does not keep the JVM running on its own.
            thread.setDaemon(true);
            thread.start();
        }
    }


    
    /**
     * 清理过期的文件缓存,然后清理字节数组缓存
     */
    static void purgeFileCache() {
        // Expiry is tested on a copy taken under the lock, so the live cache is locked only for
        // the copy and for each later get and remove.
        LruCache filesMap = copyFileCache();
        if (!filesMap.isEmpty()) {
            Set sets = filesMap.entrySet();
            LinkedList removeList = new LinkedList();
            Iterator it = sets.iterator();
            
            while (it.hasNext()) {
                Map.Entry<String, EcgReader> entry = (Map.Entry<String, EcgReader>) it.next();
                String key = entry.getKey();
                EcgReader value = entry.getValue();
                
                if (isExpired(value)) {
                    removeList.add(key);// 加入清除列表
                }
                
            }

            
            Iterator iterator = removeList.iterator();
            while (iterator.hasNext()) {
                String tag = (String) iterator.next();
                EcgReader ecgReader = null;           
                try {
                    fileCacheLock.lock();
                    // The live entry is fetched again, because since the copy was taken it may
                    // have been replaced, removed or referenced.
                    ecgReader = (EcgReader) fileCache.get(tag);
                }
                catch (Exception e) { }
                finally {
                    fileCacheLock.unlock();
                }
                
                if (ecgReader != null && isExpired(ecgReader)) {// 移除前再次确认仍然过期
                    try {
                        fileCacheLock.lock();
                        // The lock is released between the recheck and this call, so the entry is
                        // removed by key alone.
                        fileCache.remove(tag);
                    }
                    catch (Exception e) { }
                    finally {
                        fileCacheLock.unlock();
                    }
                }
            }
        }
        
        // Each pass purges the file cache first, then the byte cache.
        expireByteCache();// 过期byteCache
    }
    
    /**
     * 清理ByteCache
     */
    static void expireByteCache() {
        
        // Uses the same two-phase scheme as purgeFileCache, applied to byteCache under
        // byteCacheLock.
        LruCache byteMap = copyByteCache();
        if (!byteMap.isEmpty()) {
            Set sets = byteMap.entrySet();
            LinkedList removeList = new LinkedList();
            Iterator it = sets.iterator();
            while (it.hasNext()) {
                Map.Entry<String, EcgReader> entry = (Map.Entry<String, EcgReader>)it.next();
                String key = entry.getKey();
                EcgReader value = entry.getValue();
                
                
                if (isExpired(value)) {
                    removeList.add(key);// 加入清除列表
                }
            }
            Iterator iterator = removeList.iterator();
            while (iterator.hasNext()) {
                String key = (String)iterator.next();
                EcgReader ecgReader = null;
                try {
                    byteCacheLock.lock();
                    ecgReader = (EcgReader)byteCache.get(key);
                }
                catch (Exception e) { }
                finally {
                    byteCacheLock.unlock();
                }
                
                 
                if (ecgReader != null && isExpired(ecgReader)) {
                    try {
                        byteCacheLock.lock();
                        byteCache.remove(key);
                    }
                    catch (Exception e) { }
                    finally {
                        byteCacheLock.unlock();
                    }
                }
            }
        }
    }
    
    /**
     * 只清理文件缓存
     */
    private static void purgeFileCacheOnly() {
        // Runs the same pass as purgeFileCache but stops before the byte-cache step.
        LruCache filesMap = copyFileCache();
        if (!filesMap.isEmpty()) {
            Set sets = filesMap.entrySet();
            LinkedList removeList = new LinkedList();
            Iterator it = sets.iterator();
            while (it.hasNext()) {
                Map.Entry<String, EcgReader> entry = (Map.Entry<String, EcgReader>)it.next();
                String key = entry.getKey();
                EcgReader value = entry.getValue();
                if (isExpired(value)) {
                    removeList.add(key);// 加入清除列表
                }
            }
            
            Iterator iterator = removeList.iterator();
            while (iterator.hasNext()) {
                String tag = (String)iterator.next();
                EcgReader ecgReader = null;//尝试通过tag先找到value,再判断
                try {
                    fileCacheLock.lock();
                    ecgReader = (EcgReader)fileCache.get(tag);
                }
                catch (Exception e) { }
                finally {
                    fileCacheLock.unlock();
                }
                
                 
                if (ecgReader != null && isExpired(ecgReader)) {
                    try {
                        fileCacheLock.lock();
                        fileCache.remove(tag);
                    }
                    catch (Exception e) { }
                    finally {
                        fileCacheLock.unlock();
                    }
                }
            }
        }
    }
    
    /**
     * 停止ReaderManager的线程运行
     */
    static void stopThread() {
        // Only clears the flag. The running task sees it at its next loop test, after any sleep in
        // progress, and then clears both caches before it exits.
        threadActive.set(false);
        System.out.println("ReaderManager  --  stopThread  ");
    }
    
    //--------------------------------------------byteCache操作三个方法----------------------------------------------
    private static void refreshByteCache() {
        // Rebuilds byteCache only when its capacity differs from cacheSize. If the capacity
        // shrinks, only the most recently accessed entries are kept.
        if(cacheSize != byteCache.capacity){
            byteCache = copyByteCache();
        }
    }
    
    private static LruCache getByteCache() {
        return byteCache;
    }
    
    //------------------------------------------------------------------------------------------
    
    private static LruCache copyByteCache() {
        // putAll copies the entries in the source's access order, so when the new capacity is
        // smaller, the newest entries are the ones that survive.
        LruCache cacheMap = new LruCache(cacheSize);
        try {
            byteCacheLock.lock();
            cacheMap.putAll(byteCache);
        }
        catch (Exception e) { }
        finally {
            byteCacheLock.unlock();
        }
        return cacheMap;
    }
    
    
    private static void refreshFileCache() {
        if(cacheSize != fileCache.capacity){
            fileCache = copyFileCache();
        }
    }
    
    private static LruCache getFileCache() {
        return fileCache;
    }

    /**
     * 在锁内复制文件缓存
     * 复制出错时返回当时已复制的内容
     * @return  
     */
    static LruCache copyFileCache() {
        // The copy uses the current cacheSize, so it matches fileCache's capacity unless
        // setCacheSize has changed the size since.
        LruCache cacheMap = new LruCache(cacheSize);
        try {
            fileCacheLock.lock();
            cacheMap.putAll(fileCache);
        }
        catch (Exception e) { }
        finally {
            fileCacheLock.unlock();
        }
        return cacheMap;
    }
}
