/*
 * Polling thread that waits for a condition with a time limit. Every intervalMillis it asks
 * checker whether this thread's id is accepted; acceptance runs onTimeout and ends the loop. When
 * time runs out without acceptance, timeoutCommand runs; when the loop ends through cancellation,
 * timeoutCommand runs only if commandRequired.
 */
package com.torvazo.common;

import com.torvazo.common.b.EventHandler;
import com.torvazo.common.b.SizeFilter;

public class TimeoutThread extends Thread {	
	
	private final SizeFilter checker;
	private final EventHandler onTimeout;
	private final EventHandler timeoutCommand;
	private final int intervalMillis;
	private int remainingMillis;
	private boolean commandRequired;	
	private boolean cancelled;

	public TimeoutThread(SizeFilter checker, EventHandler onTimeout, EventHandler timeoutCommand, int remainingMillis, int intervalMillis, boolean commandRequired) {		
		this.checker = checker;
		this.onTimeout = onTimeout;
		this.timeoutCommand = timeoutCommand;
		this.remainingMillis = remainingMillis;
		this.intervalMillis = intervalMillis;
		this.commandRequired = commandRequired;
		// Zero values are rejected; with a zero interval the countdown would never advance.
		if (remainingMillis == 0 || intervalMillis == 0) {
			throw new IllegalArgumentException("Invalid timeout/sleep millis");
		}
		if (commandRequired && timeoutCommand == null) {
			throw new IllegalArgumentException("Not found timeout command");
		}
	}

	@Override
	public void run() {
		boolean loadCompleted = false;
		// Example: remaining 1000 and interval 300 give checks at 1000, 700, 400 and 100 left,
		// then -200 ends the loop after four failed checks and timeoutCommand runs.
		while (! cancelled && remainingMillis > 0) {
			if (checker.accepts(this.getId())) { 
				loadCompleted = true;
				onTimeout.handle();
				break;
			} else {
				remainingMillis -= intervalMillis;
				try {											
					// An interrupt only cuts this sleep short; the full interval has already been
					// subtracted and polling continues.
					Thread.sleep(intervalMillis);
				} catch (InterruptedException iex) {					
				}
			}				
		}
		if (! loadCompleted && timeoutCommand != null) {
			if (cancelled) {
				if (commandRequired) {
					timeoutCommand.handle();
				}
			} else if (remainingMillis <= 0) {
				timeoutCommand.handle();			
			}
		}			
	}
}
