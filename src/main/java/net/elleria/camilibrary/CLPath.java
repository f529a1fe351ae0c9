package net.elleria.camilibrary;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 경로 관리
 */
public class CLPath
{

    /*==============================================================================================
    상수: 범용 위치
    ==============================================================================================*/
    /**
     * 캐시 위치
     */
    public final static int PATH_CACHE = 0;
    /**
     * 데이터 베이스 위치
     */
    public final static int PATH_DATABASE = PATH_CACHE + 1;
    /**
     * 파일 위치
     */
    public final static int PATH_FILES = PATH_DATABASE + 1;
    /**
     * 외부 저장소 위치
     */
    public final static int PATH_EXTERNAL = PATH_FILES + 1;
    /**
     * 외부 공유 캐시 위치
     */
    public final static int PATH_EX_CACHE = PATH_EXTERNAL + 1;
    /**
     * 외부 공유 파일 위치
     */
    public final static int PATH_EX_FILES = PATH_EX_CACHE + 1;

    /*==============================================================================================
    변수
    ==============================================================================================*/
    /**
     * 경로 기본 위치
     */
    private String sPathBase;

    /*==============================================================================================
    초기화
    ==============================================================================================*/
    public CLPath(Context context)
    {
        this(context, PATH_EXTERNAL, "");
    }

    public CLPath(Context context, int nType)
    {
        this(context, nType, "");
    }

    public CLPath(Context context, String sPathSub)
    {
        this(context, PATH_EXTERNAL, sPathSub);
    }

    /**
     * Any nType other than the five matched below keeps the external storage directory, so unknown
     * values behave like PATH_EXTERNAL. The base directory is created before the constructor
     * returns.
     */
    public CLPath(Context context, int nType, String sPathSub)
    {
        // 1. 기본 위치
        File dirPath = Environment.getExternalStorageDirectory();
        if (nType == PATH_CACHE)
            dirPath = context.getCacheDir();
        if (nType == PATH_DATABASE)
            dirPath = context.getDatabasePath("");
        if (nType == PATH_FILES)
            dirPath = context.getFilesDir();
        if (nType == PATH_EX_CACHE)
            dirPath = context.getExternalCacheDir();
        if (nType == PATH_EX_FILES)
            dirPath = context.getExternalFilesDir("");
        sPathBase = CLString.addPath(dirPath.getAbsolutePath(), sPathSub);
        // An empty item makes this create sPathBase itself, so later calls can expect the base
        // directory to be there.
        makeDir("");
    }

    /*==============================================================================================
    파일 유틸
    ==============================================================================================*/
    /**
     * 디렉토리 생성
     *
     * @param sPath 생성할 디렉토리 경로
     */
    private void makeDirSub(final String sPath)
    {
        // 상위 경로부터 재귀적 생성
        String supPath = CLString.upPath(sPath);
        // Missing parents are created first, outermost down, stopping at the first ancestor that
        // exists. The mkdir result is ignored.
        if (!new File(supPath).exists())
            makeDirSub(supPath);
        new File(sPath).mkdir();
    }

    /**
     * 파일 모두 삭제
     *
     * @param sPath  삭제할 디렉토리 경로
     * @param bDirIn 디렉토리까지 삭제 여부
     */
    private void deleteAllFiles(final String sPath, boolean bDirIn)
    {
        File file = new File(sPath);
        // listFiles gives null when sPath is not a readable directory. Then only the bDirIn delete
        // below applies.
        File[] childs = file.listFiles();
        if (childs != null)
        {
            for (File f : childs)
            {
                // Subdirectories are emptied before they are removed, because File.delete removes
                // only empty directories.
                if (f.isDirectory())
                    deleteAllFiles(f.getAbsolutePath(), true);
                else
                    f.delete();
            }
        }
        // With bDirIn false the top directory stays, but every subdirectory inside it is still
        // removed.
        if (bDirIn)
            file.delete();
    }

    /**
     * 만료 파일 삭제
     *
     * @param sPath    삭제할 디렉토리 경로
     * @param nLastDay 제거 하한 일수
     */
    private void deleteExpiredFiles(final String sPath, int nLastDay)
    {
        File file = new File(sPath);
        File[] childs = file.listFiles();
        if (childs == null)
            return;
        for (File f : childs)
        {
            if (f.isDirectory())
                deleteExpiredFiles(f.getAbsolutePath(), nLastDay);
            else
            {
                CLDate date = new CLDate(f.lastModified());
                // The day difference is negated, and only files, never directories, are checked.
                int nDay = date.differenceDaysToday() * (-1);
                // This is a strict comparison. With nLastDay 7, a file whose nDay is 8 is deleted
                // and one whose nDay is 7 is kept.
                if (nLastDay < nDay)
                    f.delete();
            }
        }
    }

    /*==============================================================================================
    파일 정보
    ==============================================================================================*/
    /**
     * 기본 경로 가져오기
     *
     * @return 경로
     */
    public String getPath()
    {
        return sPathBase;
    }

    /**
     * 경로 가져오기
     *
     * @param sItem 항목명
     * @return 경로
     */
    public String getPath(String sItem)
    {
        return CLString.addPath(sPathBase, sItem);
    }

    /**
     * 존재 여부
     *
     * @param sItem 항목명
     * @return 존재 여부
     */
    public boolean isExist(String sItem)
    {
        String sPath = getPath(sItem);
        if (sPath == null)
            return false;
        return new File(sPath).exists();
    }

    /**
     * 디렉토리 여부
     *
     * @param sItem 항목명
     * @return 디렉토리 여부
     */
    public boolean isDir(String sItem)
    {
        String sPath = getPath(sItem);
        if (sPath == null)
            return false;
        return new File(sPath).isDirectory();
    }

    /**
     * 파일 여부
     *
     * @param sItem 항목명
     * @return 파일 여부
     */
    public boolean isFile(String sItem)
    {
        String sPath = getPath(sItem);
        if (sPath == null)
            return false;
        return new File(sPath).isFile();
    }

    /**
     * 파일 크기 가져오기
     *
     * @param sItem 항목명
     * @return 크기
     */
    public long getFileSize(String sItem)
    {
        String sPath = getPath(sItem);
        if (sPath == null)
            return 0;
        return new File(sPath).length();
    }

    /*==============================================================================================
    설정
    ==============================================================================================*/
    /**
     * 디렉토리 생성
     *
     * @param sItem 항목명
     */
    public void makeDir(String sItem)
    {
        // A null item is treated as empty, so makeDir(null) targets the base path.
        if (sItem == null)
            sItem = "";

        // Any existing entry stops here, even a plain file with this name.
        if (isExist(sItem))
            return;
        String sPath = getPath(sItem);
        if (sPath == null)
            return;
        makeDirSub(sPath);
    }

    /**
     * 디렉토리 비우기
     *
     * @param sItem 항목명
     */
    public void emptyDir(String sItem)
    {
        if (!isExist(sItem))
            return;
        String sPath = getPath(sItem);
        if (sPath == null)
            return;
        // Only the contents are removed. The directory sItem itself is kept.
        deleteAllFiles(sPath, false);
    }

    /**
     * 디렉토리 비우고 제거
     *
     * @param sItem 항목명
     */
    public void removeDir(String sItem)
    {
        if (!isExist(sItem))
            return;
        String sPath = getPath(sItem);
        if (sPath == null)
            return;
        deleteAllFiles(sPath, true);
    }

    /**
     * 파일 터치하기(수정시간 갱신)
     *
     * @param sItem 항목명
     */
    public void touchFile(String sItem)
    {
        if (!isExist(sItem))
            return;
        String sPath = getPath(sItem);
        if (sPath == null)
            return;
        File file = new File(sPath);
        // Directories are skipped, so only plain files get a new modification time.
        if (file.isDirectory())
            return;
        file.setLastModified(System.currentTimeMillis());
    }

    /**
     * 파일 삭제
     *
     * @param sItem 항목명
     */
    public void deleteFile(String sItem)
    {
        if (!isExist(sItem))
            return;
        String sPath = getPath(sItem);
        if (sPath == null)
            return;
        File file = new File(sPath);
        // A non-empty directory stays in place, since File.delete removes only empty ones. The
        // result is ignored.
        file.delete();
    }

    /**
     * 만료 시간 지난 파일 제거
     *
     * @param sItem    항목명
     * @param nLastDay 제거 기준일수
     */
    public void deleteFileExpired(String sItem, int nLastDay)
    {
        if (!isExist(sItem))
            return;
        String sPath = getPath(sItem);
        if (sPath == null)
            return;
        deleteExpiredFiles(sPath, nLastDay);
    }

    /**
     * 파일 복사
     *
     * @param sFrom 원본 항목명
     * @param oTo   복사할 경로
     */
    public boolean copyFile(String sFrom, CLPath oTo)
    {
        // The copy keeps the last path component of sFrom as its name, placed under oTo's base
        // path.
        return copyFile(sFrom, oTo.getPath(CLString.lastPath(sFrom)));
    }

    public boolean copyFile(String sFrom, String sTo)
    {
        if (!isExist(sFrom))
            return false;
        File src = new File(getPath(sFrom));
        // sTo is a full path, not an item under sPathBase. Its parent must already exist, and
        // an existing file there is overwritten.
        File dest = new File(sTo);
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest))
        {
            byte[] buffer = new byte[10240];
            int nRead;
            // read returns -1 at end of stream, which ends the loop.
            while ((nRead = in.read(buffer)) > 0)
            {
                out.write(buffer, 0, nRead);
            }
        }
        catch (IOException oException)
        {
            oException.printStackTrace();
            // Any IOException gives false. Bytes already written stay in the destination.
            return false;
        }
        return true;
    }

    /**
     * asset 파일 복사
     *
     * @param oContext Context
     * @param sFrom    asset 경로
     * @return true 성공
     */
    public boolean copyFromAsset(Context oContext, String sFrom)
    {
        // The local item name is the asset's file name, placed under sPathBase.
        return copyFromAsset(oContext, sFrom, CLString.fileName(sFrom));
    }

    public boolean copyFromAsset(Context oContext, String sFrom, String sItem)
    {
        File dest = new File(getPath(sItem));
        // A missing asset throws an IOException here, so the method returns false.
        try (InputStream in = oContext.getAssets().open(sFrom); OutputStream out = new FileOutputStream(dest))
        {

            // Transfer bytes from in to out
            byte[] buffer = new byte[10240];
            int nRead;
            while ((nRead = in.read(buffer)) > 0)
            {
                out.write(buffer, 0, nRead);
            }
        }
        catch (IOException oException)
        {
            oException.printStackTrace();
            return false;
        }
        return true;
    }
}
