// Stand-in for the Java base class of EasyMovieTexture (com.EasyMovieTexture.EasyMovieTexture), a Unity asset that no
// registry serves: the state and members AndroidEasyMovieTexture uses, and the setters Unity's script calls before Load
// and the status it polls. The asset's native renderer is not here: no frame is drawn into Unity's texture.
package com.EasyMovieTexture;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.view.Surface;

import java.io.IOException;

public abstract class EasyMovieTexture {

    public enum MEDIAPLAYER_STATE { NOT_READY, READY, END, PLAYING, PAUSED, STOPPED, ERROR }

    protected Activity m_UnityActivity;
    protected String m_strFileName;
    protected boolean m_bSplitOBB = false;
    protected String m_strOBBName;
    protected MEDIAPLAYER_STATE m_iCurrentState = MEDIAPLAYER_STATE.NOT_READY;
    protected int m_iCurrentSeekPosition = 0;
    protected int m_iCurrentSeekPercent = 0;
    protected boolean m_bUpdate = false;
    protected int m_iSurfaceTextureID = -1;
    protected int m_iUnityTextureID = -1;
    protected int m_iNativeMgrID;
    protected SurfaceTexture m_SurfaceTexture;
    protected Surface m_Surface;
    protected int m_iErrorCode;
    protected int m_iErrorCodeExtra;

    public void SetUnityActivity(Activity unityActivity) {
        m_UnityActivity = unityActivity;
    }

    public void NDK_SetFileName(String strFileName) {
        m_strFileName = strFileName;
    }

    public void SetSplitOBB(boolean bValue, String strOBBName) {
        m_bSplitOBB = bValue;
        m_strOBBName = strOBBName;
    }

    public int GetStatus() {
        return m_iCurrentState.ordinal();
    }

    // the external texture the player's SurfaceTexture fills
    public int InitExtTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        return textures[0];
    }

    // the native renderer's manager id and drawing: there is no renderer
    public void SetManagerIDInJava(int iID) {
    }

    public void RenderScene(float[] fValue, int iTextureID, int iUnityTextureID) {
    }

    public abstract int GetBufferingPercent();

    public abstract int GetDuration();

    public abstract int GetSeekPosition();

    public abstract int GetVideoHeight();

    public abstract int GetVideoWidth();

    public abstract boolean Load() throws SecurityException, IllegalStateException, IOException;

    public abstract void Pause();

    public abstract void Play(int iSeek);

    public abstract void RePlay();

    public abstract void Reset();

    public abstract void SetLooping(boolean bLoop);

    public abstract void SetSeekPosition(int iSeek);

    public abstract void SetVolume(float fVolume);

    public abstract void Stop();

    public abstract void UnLoad();

    public abstract void UpdateVideoTexture();
}
