/*
 * Plays a video through Android's MediaPlayer into a SurfaceTexture bound to an external GL
 * texture, then draws each frame into the Unity texture with RenderScene. Load picks a data
 * source, creates the texture and surface, and starts asynchronous preparation. The MediaPlayer
 * callbacks then move m_iCurrentState (READY, END, ERROR), and Play, Pause, Seek and the other
 * controls act only in states that allow them. UpdateVideoTexture must be called repeatedly from
 * the GL thread once onFrameAvailable has set m_bUpdate. UnLoad releases the player, surface,
 * SurfaceTexture and GL texture together.
 */
package com.android;

import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLES20;
import android.util.Log;
import android.view.Surface;

import com.EasyMovieTexture.EasyMovieTexture;
import com.android.vending.expansion.zipfile.ZipResourceFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class AndroidEasyMovieTexture extends EasyMovieTexture implements SurfaceTexture.OnFrameAvailableListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener {

    private MediaPlayer m_MediaPlayer = null;

    /**
     * Reset to 0 in onPrepared and updated only by onBufferingUpdate, which is registered there.
     */
    private int m_iBufferingPercent = 0;

    @Override
    public int GetBufferingPercent(){
        return m_iBufferingPercent;
    }


    @Override
    public int GetDuration() {
        if (null != m_MediaPlayer)
            return m_MediaPlayer.getDuration();

        // -1 signals that no player exists yet.
        return -1;
    }

    @Override
    public int GetSeekPosition() {
        // Outside READY, PLAYING and PAUSED the player is not queried, so the last cached position
        // is returned unchanged.
        if (null != m_MediaPlayer && (m_iCurrentState == MEDIAPLAYER_STATE.READY ||
                m_iCurrentState == MEDIAPLAYER_STATE.PLAYING ||
                m_iCurrentState == MEDIAPLAYER_STATE.PAUSED)) {
            try {
                m_iCurrentSeekPosition = m_MediaPlayer.getCurrentPosition();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        return m_iCurrentSeekPosition;
    }

    @Override
    public int GetVideoHeight() {
        if (null != m_MediaPlayer) {
            return m_MediaPlayer.getVideoHeight();
        }

        return 0;
    }

    @Override
    public int GetVideoWidth() {
        if (null !=  m_MediaPlayer) {
            return m_MediaPlayer.getVideoWidth();
        }

        return 0;
    }

    @Override
    public boolean Load() throws SecurityException, IllegalStateException, IOException {
        // Releases any previous player and its texture first, so m_iSurfaceTextureID is normally
        // -1 below and a fresh texture is created.
        UnLoad();
        m_iCurrentState = MEDIAPLAYER_STATE.NOT_READY;
        m_MediaPlayer = new MediaPlayer();
        m_MediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        m_bUpdate = false;
        if(m_strFileName.contains("file://"))
        {
            File file = new File(m_strFileName.replace("file://",""));
            if (!file.exists()) {
                Log.e("Unity", m_strFileName + " Not exist");
                // Unlike the other branches, a missing local file throws instead of returning
                // false, and the state stays NOT_READY.
                throw new IOException(m_strFileName + " Not exist");
            }

            FileInputStream fis = new FileInputStream(file);

            m_MediaPlayer.setDataSource(fis.getFD());

            // setDataSource has already taken the descriptor, so the stream can be closed here.
            fis.close();
        }
        else if (m_strFileName.contains("://")) {
            //RTSP 주소입력
            try {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("rtsp_transport", "tcp");
                headers.put("max_analyze_duration", "500");
                // The header map is passed along with the parsed URI.
                m_MediaPlayer.setDataSource(m_UnityActivity, Uri.parse(m_strFileName), headers);
            } catch (IOException e) {
                Log.e("Unity", "Error m_MediaPlayer.setDataSource() : " + m_strFileName);
                e.printStackTrace();
                m_iCurrentState = MEDIAPLAYER_STATE.ERROR;
                return false;

            }

        } else if (m_bSplitOBB) {
            try {
                ZipResourceFile expansionFile = new ZipResourceFile(m_strOBBName);
				Log.e("unity", m_strOBBName+" "+m_strFileName);

                // Entries are looked up under an "assets/" prefix, and a null result means the
                // entry is absent.
                AssetFileDescriptor afd = expansionFile.getAssetFileDescriptor("assets/" + m_strFileName);
                ZipResourceFile.ZipEntryRO[] entries=expansionFile.getAllEntries();

				for(int i=0;i<entries.length;i++) {Log.e("unity", entries[i].mFileName);}
				Log.e("unity", afd+" ");
				if (afd == null) {
					throw new IOException("assets/" + m_strFileName + " Not exist");
				}

				m_MediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			} catch (IOException e) {
                m_iCurrentState = MEDIAPLAYER_STATE.ERROR;
				e.printStackTrace();
				return false;
			}
		} else {
            try {
                AssetFileDescriptor fileDescriptor = m_UnityActivity.getAssets().openFd(m_strFileName);
                m_MediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(),fileDescriptor.getLength());
                fileDescriptor.close();
            } catch (IOException e) {
                Log.e("Unity", "Error m_MediaPlayer.setDataSource() : " + m_strFileName);
                e.printStackTrace();
                m_iCurrentState = MEDIAPLAYER_STATE.ERROR;
                return false;
            }
        }

        // Keeps an existing texture id and creates one only when none is held.
        if(m_iSurfaceTextureID == -1) {
            m_iSurfaceTextureID = InitExtTexture();
        }


        // Decoded frames go to this SurfaceTexture, and each new frame triggers onFrameAvailable.
        m_SurfaceTexture = new SurfaceTexture(m_iSurfaceTextureID);
        m_SurfaceTexture.setOnFrameAvailableListener(this);
        m_Surface = new Surface(m_SurfaceTexture);
        m_MediaPlayer.setSurface(m_Surface);
        m_MediaPlayer.setOnPreparedListener(this);
        m_MediaPlayer.setOnCompletionListener(this);
        m_MediaPlayer.setOnErrorListener(this);
        // prepareAsync returns at once, so true means only that preparation started; READY is set
        // later in onPrepared, and failures arrive in onError.
        m_MediaPlayer.prepareAsync();

        return true;
    }

    @Override
    public void Pause() {
        if (null != m_MediaPlayer && m_iCurrentState == MEDIAPLAYER_STATE.PLAYING) {
            m_MediaPlayer.pause();
            m_iCurrentState = MEDIAPLAYER_STATE.PAUSED;
        }
    }

    @Override
    public void Play(int position) {
        // END is accepted so that playback can start again after completion.
        if (null != m_MediaPlayer && (m_iCurrentState == MEDIAPLAYER_STATE.READY ||
                m_iCurrentState == MEDIAPLAYER_STATE.PAUSED ||
                m_iCurrentState == MEDIAPLAYER_STATE.END)) {
            m_MediaPlayer.start();
            m_iCurrentState = MEDIAPLAYER_STATE.PLAYING;
        }
    }

    @Override
    public void RePlay() {
        if(null != m_MediaPlayer && m_iCurrentState == MEDIAPLAYER_STATE.PAUSED)
        {
            m_MediaPlayer.start();
            m_iCurrentState = MEDIAPLAYER_STATE.PLAYING;
        }
    }

    @Override
    public void Reset() {
        // reset runs only from PLAYING, but the state becomes NOT_READY in every case, which also
        // blocks Play until Load runs again.
        if (null != m_MediaPlayer && m_iCurrentState == MEDIAPLAYER_STATE.PLAYING) {
            m_MediaPlayer.reset();
        }

        m_iCurrentState = MEDIAPLAYER_STATE.NOT_READY;
    }

    @Override
    public void SetLooping(boolean bLooping) {
        if (null != m_MediaPlayer) {
            m_MediaPlayer.setLooping(bLooping);
        }
    }

    @Override
    public void SetSeekPosition(int iPosition) {
        if (null != m_MediaPlayer && (m_iCurrentState == MEDIAPLAYER_STATE.READY ||
                m_iCurrentState == MEDIAPLAYER_STATE.PLAYING || m_iCurrentState == MEDIAPLAYER_STATE.PAUSED)) {
            m_MediaPlayer.seekTo(iPosition);
        }
    }

    @Override
    public void SetVolume(float volume) {
        if (null != m_MediaPlayer) {
            m_MediaPlayer.setVolume(volume, volume);
        }
    }

    @Override
    public void Stop() {
        // After stop the player needs preparing again, so the state drops to NOT_READY and Play is
        // refused until the next Load.
        if (null != m_MediaPlayer && m_iCurrentState == MEDIAPLAYER_STATE.PLAYING) {
            m_MediaPlayer.stop();
        }

        m_iCurrentState = MEDIAPLAYER_STATE.NOT_READY;
    }

    @Override
    public void UnLoad() {
        if (null != m_MediaPlayer) {
            // A prepared or failed player is stopped before release; exceptions from either call
            // are caught, and the reference is cleared anyway.
            if(m_iCurrentState != MEDIAPLAYER_STATE.NOT_READY)
            {
                try {
                    m_MediaPlayer.stop();
                    m_MediaPlayer.release();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                m_MediaPlayer = null;
            }
            else {
                try {
                    m_MediaPlayer.release();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                m_MediaPlayer = null;
            }

            // The surface and SurfaceTexture are released before the GL texture they feed is
            // deleted.
            if(m_Surface != null)
            {
                m_Surface.release();
                m_Surface = null;
            }

            if(m_SurfaceTexture != null)
            {
                m_SurfaceTexture.release();
                m_SurfaceTexture = null;
            }


            // Texture cleanup happens only when a player existed; glDeleteTextures needs the GL
            // context that InitExtTexture used.
            if(m_iSurfaceTextureID != -1)
            {
                int[] textureid = new int[1] ;
                textureid[0] = m_iSurfaceTextureID;
                GLES20.glDeleteTextures(1, textureid, 0);
                m_iSurfaceTextureID = -1;
            }
        }
    }

    @Override
    public void UpdateVideoTexture() {
        // m_bUpdate is cleared only in Load, so after the first frame every call in PLAYING or
        // PAUSED latches the newest frame.
        if (m_bUpdate && null != m_MediaPlayer) {
            if (m_iCurrentState == MEDIAPLAYER_STATE.PLAYING || m_iCurrentState == MEDIAPLAYER_STATE.PAUSED) {
                SetManagerIDInJava(m_iNativeMgrID);
                boolean depthIsEnabled[] = new boolean[1];
                // Saves the depth-test flag and disables it for the copy, then restores it so the
                // caller's GL state is unchanged.
                GLES20.glGetBooleanv(GLES20.GL_DEPTH_TEST, depthIsEnabled, 0);
                GLES20.glDisable(GLES20.GL_DEPTH_TEST);
                m_SurfaceTexture.updateTexImage();
                final float[] mtx = new float[16];
                // The 16-float matrix is the 4x4 texture transform. RenderScene receives it
                // together with the external source texture and the Unity target texture.
                m_SurfaceTexture.getTransformMatrix(mtx);
                RenderScene(mtx, m_iSurfaceTextureID, m_iUnityTextureID);
                if (depthIsEnabled[0])
                    GLES20.glEnable(GLES20.GL_DEPTH_TEST);
            }
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Callbacks from a player that Load or UnLoad has already replaced are ignored by this
        // identity check.
        if (mp == m_MediaPlayer) {
            Log.e("Unity", "buffer:" + percent);
            m_iBufferingPercent = percent;
            // The same percentage is also stored as the seek percent.
            m_iCurrentSeekPercent = percent;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp == m_MediaPlayer) {
            m_iCurrentState = MEDIAPLAYER_STATE.END;
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mp == m_MediaPlayer) {
            String message = "";
            switch (what) {
                case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                    break;
                default:
                    message = "Unknown error " + what;
            }

            // The raw codes are kept for the caller to read. Returning true marks the error as
            // handled, so MediaPlayer does not go on to call onCompletion.
            m_iErrorCode = what;
            m_iErrorCodeExtra = extra;
            m_iCurrentState = MEDIAPLAYER_STATE.ERROR;
            return true;
        } else {
            // False is returned for callbacks from a player this instance no longer owns.
            return false;
        }
    }

    @Override
    public synchronized void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Synchronized because the frame callback can arrive on a thread other than the
        // renderer's.
        m_bUpdate = true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mp == m_MediaPlayer) {
            m_iCurrentState = MEDIAPLAYER_STATE.READY;
            SetManagerIDInJava(m_iNativeMgrID);
            
            m_iCurrentSeekPercent = 0;
            m_iBufferingPercent = 0;
            // Both counters are reset, and buffering updates are registered only now, so they are
            // reported only for a prepared player.
            m_MediaPlayer.setOnBufferingUpdateListener(this);
        }
    }
}
