package com.vp.playback;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.torvazo.common.UiHandler;
import com.vp.playback.math.Complex;
import com.vp.playback.math.FFT;

/**
 * Capture thread that reads mono 16-bit PCM at 44100 Hz, runs an FFT over 1024 samples and passes
 * the spectrum bytes to the callback.
 */
public class AudioVisualizer extends Thread {

	/** processBuffer reads the first 2048 bytes of each read: 1024 16-bit samples. */
	private static final int PROCESSED_BYTES = 2048;

	final DataCallback callback;
	
	private final UiHandler handler;
	private final int bufferSize;
	
	private byte[] buffer;

	private volatile boolean running = true;

	public AudioVisualizer(final Context context, final DataCallback callback) {
		
		this.callback = callback;
		
		handler = new UiHandler(context);
		// The record buffer is the smallest size AudioRecord accepts for this format, but at least
		// the 2048 bytes processBuffer reads, and it is reused for every read.
		bufferSize = Math.max(AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), PROCESSED_BYTES);
		buffer = new byte[bufferSize];
	}

	private void processBuffer() {

		final Complex[] input = new Complex[1024];
		
		// Reads the first 2048 bytes as 1024 little-endian samples; 0x00,0x40 gives 16384/32768 =
		// 0.5, scaled to 5.0.
		for (int i = 0; i < 1024; i++) {
			// Signal
			final double sample = ((this.buffer[i * 2] & 0xFF) + (this.buffer[(i * 2) + 1] << 8)) / 32768.0;

			input[i] = new Complex(sample * 10.0, 0.0);
		}

		final Complex[] result = FFT.fft(input);

		// Two bytes per bin, cast from double, so only the low 8 bits of each truncated value are
		// kept.
		final byte[] bytes = new byte[result.length * 2];

		// The first two bytes hold the real parts of the first and the last bin
		bytes[0] = (byte) result[0].getRe();
		bytes[1] = (byte) result[result.length - 1].getRe();

		for (int i = 1; i < result.length - 1; i++) {
			bytes[i * 2] = (byte) result[i].getRe();
			bytes[i * 2 + 1] = (byte) result[i].getIm();
		}

		if (callback != null) {
			// A new array is built on each pass, so every queued message owns its own data.
			handler.obtainMessage(1, new SpectrumDataCallback(this, bytes)).sendToTarget();
		}
	}

	public synchronized void stopCapture() {
		running = false;
	}

	@Override
	public void run() {
		final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.VOICE_RECOGNITION, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
					bufferSize);
		try {
			record.startRecording();

			int bufferReadResult;

			while (running) {
			
				bufferReadResult = record.read(buffer, 0, this.buffer.length);
			
				// Error codes and reads shorter than the 2048 bytes processed are skipped, and the
				// loop polls again.
				if (bufferReadResult != AudioRecord.ERROR_INVALID_OPERATION && bufferReadResult != AudioRecord.ERROR_BAD_VALUE && bufferReadResult >= PROCESSED_BYTES) {
					processBuffer();
				}
			}
		
			// Runs only after stopCapture has ended the loop.
			record.stop();
		} finally {
			record.release();
		}
	}
}
