// Stand-in for the eva framework's VoiceRecorder, written from its callers.
package com.eva.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * 录音到WAV文件（8kHz、16位、单声道PCM）. 麦克风是设备，这里用可替换的数据源代替：
 * 录音线程每100毫秒从 {@link #microphoneSource} 读取100毫秒的PCM数据（读完或为null时为静音）写入文件，
 * 并在主线程回调 {@link #volumnCaptured(double)}（该段最大振幅0~32767）和 {@link #durationChanged(long)}.
 */
public abstract class VoiceRecorder
{
	/** 麦克风的替身数据源（16位小端单声道8kHz PCM），测试可设置；null表示静音. */
	public static volatile InputStream microphoneSource = null;

	private static final int SAMPLE_RATE = 8000;
	private static final int CHUNK_MS = 100;

	private final Handler uiHandler = new Handler(Looper.getMainLooper());
	private volatile boolean recording = false;
	private volatile long duration = 0;
	private String savedPath = null;
	private Thread captureThread = null;

	public VoiceRecorder(Context context)
	{
	}

	/** 开始录音到指定文件（可在非UI线程调用）. */
	public synchronized void start(String savePath) throws Exception
	{
		if(recording)
			stop();
		File f = new File(savePath);
		if(f.getParentFile() != null)
			f.getParentFile().mkdirs();
		final RandomAccessFile raf = new RandomAccessFile(f, "rw");
		raf.setLength(0);
		raf.write(new byte[44]);
		savedPath = savePath;
		duration = 0;
		recording = true;
		captureThread = new Thread("VoiceRecorder")
		{
			@Override
			public void run()
			{
				long pcmBytes = 0;
				byte[] buf = new byte[SAMPLE_RATE * 2 * CHUNK_MS / 1000];
				try
				{
					while(recording)
					{
						Thread.sleep(CHUNK_MS);
						java.util.Arrays.fill(buf, (byte) 0);
						InputStream src = microphoneSource;
						for(int off = 0, n; src != null && off < buf.length && (n = src.read(buf, off, buf.length - off)) > 0; )
							off += n;
						raf.write(buf);
						pcmBytes += buf.length;
						int amp = 0;
						for(int i = 0; i + 1 < buf.length; i += 2)
							amp = Math.max(amp, Math.abs((short) ((buf[i] & 0xff) | (buf[i + 1] << 8))));
						duration += CHUNK_MS;
						final double a = amp;
						final long d = duration;
						uiHandler.post(new Runnable()
						{
							@Override
							public void run()
							{
								volumnCaptured(a);
								durationChanged(d);
							}
						});
					}
				}
				catch (Exception e)
				{
					android.util.Log.w(VoiceRecorder.class.getSimpleName(), e);
				}
				finally
				{
					try
					{
						raf.seek(0);
						raf.write(wavHeader(pcmBytes));
						raf.close();
					}
					catch (Exception e)
					{
						android.util.Log.w(VoiceRecorder.class.getSimpleName(), e);
					}
				}
			}
		};
		captureThread.start();
	}

	/** 停止录音（文件写完后返回），返回录音文件路径. */
	public synchronized String stop() throws Exception
	{
		recording = false;
		if(captureThread != null)
			captureThread.join();
		captureThread = null;
		return savedPath;
	}

	public boolean isRecording()
	{
		return recording;
	}

	/** 已录音时长（毫秒）. */
	public long getDuration()
	{
		return duration;
	}

	public void resetDuration()
	{
		duration = 0;
	}

	/** 采集到音量（最大振幅）时在UI线程中回调. */
	protected void volumnCaptured(double amp)
	{
	}

	/** 录音时长变化时在UI线程中回调. */
	protected void durationChanged(long duration)
	{
	}

	private static byte[] wavHeader(long pcmBytes)
	{
		java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes()).putInt((int) (36 + pcmBytes)).put("WAVEfmt ".getBytes()).putInt(16)
			.putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2)
			.putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt((int) pcmBytes);
		return b.array();
	}
}
