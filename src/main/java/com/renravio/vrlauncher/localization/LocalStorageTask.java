/*
 * Base for background storage jobs that report results through a LocalCallback and, once finished,
 * a Callback posted to the main thread. A TaskRunner picks which abstract method to run from type
 * and then calls notifyBack. Subclasses use the helpers here: computeDirSize sums file sizes under
 * a folder, while loadObject and saveObject read or write one Java-serialized object under a
 * folder and file name. Each helper checks that external storage is mounted and reports failures
 * through onError instead of throwing.
 */
package com.renravio.vrlauncher.localization;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.renravio.vrlauncher.util.FileUtils;
import com.renravio.vrlauncher.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

public abstract class LocalStorageTask {
    private final String TAG = LocalStorageTask.class.getSimpleName();
    private final String noSdMessage = "sd卡未挂载...";
    /**
     * Chooses the method TaskRunner calls: 0 runs execute, 1 onStart, 2 onStop and 3 onDestroy.
     * Any other value runs none of them but still fires notifyBack.
     */
    public int type = -1;

    private LocalCallback listener;
    private Callback callback;
    /**
     * totalSize and depth are shared by the recursive computeDirSize calls. Neither is reset, so a
     * second walk on the same instance adds to the earlier total.
     */
    private long totalSize = 0;
    private int depth = 0;

    public LocalStorageTask(int type) {
        this.type = type;
    }

    /**
     * The two overloads are chosen by argument type: this one sets the receiver of results and
     * errors, and the other sets the completion Callback.
     */
    public void setListener(LocalCallback listener) {
        this.listener = listener;
    }

    public void setListener(Callback callback) {
        this.callback = callback;
    }

    // Calls the Callback back on the main thread once the task has run.
    void notifyBack() {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.back();
                }
            });
        }
    }

    public abstract void execute();

    public abstract void onStart();

    public abstract void onStop();

    public abstract void onDestroy();

    /**
     * Drops only the result listener; the completion Callback stays set.
     */
    public void clearListener() {
        listener = null;
    }

    /**
     * Walks the tree depth first and adds each file's length to totalSize. depth rises around each
     * recursive call, so only the outermost call, at depth 0, reports. Example: a root holding
     * file a of 10 bytes and folder b with file c of 5 bytes reaches 10, then 15 inside b without
     * a report, then calls onLoaded(15) at the root.
     */
    protected void computeDirSize(String parentPath) {
        if (TextUtils.isEmpty(parentPath)) {
            listener.onError("");
        } else if (!FileUtils.isSdCardMounted()) {
            listener.onError(noSdMessage);
        } else {
            File parent = new File(parentPath);
            // A missing path or a plain file skips the loop but still reports the current total.
            if (parent.exists() && parent.isDirectory()) {
                File[] files = parent.listFiles();
                for (File f : files) {
                    if (f != null && f.exists()) {
                        if (f.isDirectory()) {
                            depth++;
                            computeDirSize(f.getAbsolutePath());
                            depth--;
                        } else {
                            totalSize += f.length();
                        }
                        Logger.logTagged(TAG, "path:" + f.getAbsolutePath());
                    }
                }
            }
            if (depth == 0) {
                listener.onLoaded(totalSize);
            }
        }
    }


    /**
     * Reads one object from parentPath/fileName and hands it to onLoaded. Empty arguments or
     * unmounted storage give noSdMessage. A missing file, or any exception while opening or
     * reading (including a rejected class), gives onError with an empty message.
     */
    protected synchronized void loadObject(String parentPath, String fileName) {
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        Object result = null;
        if (!FileUtils.isSdCardMounted() || TextUtils.isEmpty(parentPath) || TextUtils.isEmpty(fileName)) {
            if (listener != null) {
                listener.onError(noSdMessage);
            }
            return;
        }
        Logger.logTagged(TAG, "parentPath:" + parentPath + " fileName:" + fileName);
        File file = new File(parentPath + "/" + fileName);
        if (file != null && file.exists()) {
            try {
                fis = new FileInputStream(file);
                // the cache is written as a String (saveObject's callers): refuse any other class
                ois = new ObjectInputStream(fis) {
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                        if (!String.class.getName().equals(desc.getName())) {
                            throw new InvalidClassException(desc.getName(), "not allowed");
                        }
                        return super.resolveClass(desc);
                    }
                };
                if (ois != null) {
                    result = ois.readObject();
                }
                if (listener != null) {
                    listener.onLoaded(result);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onError("");
                }
            } finally {
                // Closing the object stream also closes the file stream beneath it. The separate
                // close of fis still matters when the ObjectInputStream constructor failed and ois
                // stayed null.
                if (ois != null) {
                    try {
                        ois.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            if (listener != null) {
                listener.onError("");
            }
        }
    }

    /**
     * Serializes object into parentPath/fileName, creating the file through FileUtils.createFile.
     * A null object is rejected with noSdMessage, like the other bad inputs. onLoaded receives the
     * same object after the flush. If createFile returns null, neither callback fires.
     */
    protected synchronized void saveObject(String parentPath, String fileName, Object object) {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        if (!FileUtils.isSdCardMounted() || TextUtils.isEmpty(parentPath) || TextUtils.isEmpty(fileName) || object == null) {
            if (listener != null) {
                listener.onError(noSdMessage);
            }
            return;
        } else {
            Logger.logTagged(TAG, "parentPath:" + parentPath + " fileName:" + fileName + " object:" + object);
            try {
                File file = FileUtils.createFile(parentPath, fileName);
                if (file != null) {
                    fos = new FileOutputStream(file);
                    oos = new ObjectOutputStream(fos);
                    oos.writeObject(object);
                    oos.flush();

                    if (listener != null) {
                        listener.onLoaded(object);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onError("");
                }
            } finally {
                if (oos != null) {
                    try {
                        oos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * Completion hook with no arguments, which notifyBack runs on the main thread.
     */
    public interface Callback {
        void back();
    }
}
