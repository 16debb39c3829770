/*
 * Carries out the progress dialog's commands on its Looper thread by switching on Message.what and
 * writing directly into the fields of the owning ProgressDialogHelper. Code 0 inflates the layout
 * and creates the dialog. The other codes switch to the preparing or icon view, set the button,
 * cancel listener, texts or progress bars, or hide, show or dismiss the dialog. Because only code
 * 0 creates the dialog, every other code is dropped until then and again after dismissal by code
 * 10.
 */
package com.torvazo.common;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvazo.common.b.EventHandler;
import com.torvazo.common.comps.TextProgressBar;

final class ProgressHandler extends Handler {
		
		final ProgressDialogHelper owner;
		
		ProgressHandler(ProgressDialogHelper owner) {
			this.owner = owner;
		}

		private void clearTexts() {
			owner.primaryText.setText("");
			owner.smallText.setText("");
			owner.secondaryText.setText("");
			owner.primaryProgress.setText("");
			owner.secondaryProgress.setText("");				
		}

		@Override
		public synchronized void handleMessage(Message message) {

			// Drops messages that arrive before creation or after dismissal, when dialog is null.
			// Codes 7 and 9 are also dropped while the secondary row is hidden.
			if (message.what != 0 && owner.dialog == null) 
				return;

			else if ((message.what == 7 || message.what == 9) && !owner.showExtras)
				return;

			switch (message.what) {
			case 0:
				
				// Inflated with a null parent because the view is handed to the dialog through
				// setView below.
				View view = LayoutInflater.from(owner.context).inflate(R.layout.progress_dialog, null);
				owner.prepareLayout = (LinearLayout)view.findViewById(R.id.linearLayoutPrepare);
				owner.componentsLayout = (LinearLayout)view.findViewById(R.id.linearLayoutComponents);
				owner.primaryText = (TextView)view.findViewById(R.id.textViewPrimary);
				owner.smallText = (TextView)view.findViewById(R.id.textViewSmall);
				owner.secondaryText = (TextView)view.findViewById(R.id.textViewSecondary);
				owner.primaryProgress = (TextProgressBar)view.findViewById(R.id.progressBarPrimary);
				owner.secondaryProgress = (TextProgressBar)view.findViewById(R.id.progressBarSecondary);
				// Without extras, the secondary text and bar are removed from the layout, matching
				// the 7/9 filter above.
				if (!owner.showExtras) {
					owner.secondaryText.setVisibility(View.GONE);
					owner.secondaryProgress.setVisibility(View.GONE);
				}				
				
				owner.dialog = DialogHelper.createAlertDialog(owner.context, null, null, 0);
				owner.dialog.setCancelable(false);
				owner.dialog.setView(view);
				
				break;
				
			
			case 10:
				owner.dialog.dismiss();
				// Clearing the reference makes every later message except 0 a no-op; a new 0
				// builds a fresh dialog.
				owner.dialog = null;
				break;

			case 1: {
				String infoSource = (String)message.obj;
				
				// Preparing mode shows only the prepare layout, with the detail text in
				// primaryText under the stock sync icon.
				owner.prepareLayout.setVisibility(View.VISIBLE);
				owner.componentsLayout.setVisibility(View.GONE);
				clearTexts();
				
				owner.dialog.setIcon(android.R.drawable.stat_notify_sync);
				owner.dialog.setTitle(owner.context.getString(R.string.preparing));

				owner.primaryText.setText(infoSource);
				owner.dialog.show();
				
				break;
			}

			case 2: {
				Object[] values = (Object[]) message.obj;
				int iconResId = ((Integer) values[0]).intValue();
				String title = (String) values[1];
				String text = (String) values[2];

				owner.prepareLayout.setVisibility(View.GONE);
				owner.componentsLayout.setVisibility(View.VISIBLE);
				clearTexts();

				owner.dialog.setIcon(iconResId);
				owner.dialog.setTitle(title);
				owner.primaryText.setText(text);
				owner.dialog.show();

				break;
			}

			case 3: {
				Object[] values = (Object[]) message.obj;
				int buttonId = ((Integer) values[0]).intValue();
				String buttonText = (String) values[1];
				EventHandler listener = (EventHandler) values[2];

				// A null listener leaves any earlier button in place but hides it if the dialog
				// has already created it; getButton returns null before the dialog is shown.
				if (listener != null)
					owner.dialog.setButton(buttonId, buttonText, new ButtonClickListener(this, listener));

				Button button = owner.dialog.getButton(buttonId);

				if (button != null) {
					button.setVisibility((listener == null) ? View.GONE : View.VISIBLE);
				}
				break;
			}

			case 4: {
				EventHandler listener = (EventHandler) message.obj;

				if (listener != null) 
					owner.dialog.setOnCancelListener(new CancelClickListener(this, listener));
				
				else 
					owner.dialog.setOnCancelListener(null);
						
				break;
			}
			
			case 5: {
				String text = (String) message.obj;
				 owner.primaryText.setText(text);
				break;
			}

			case 6: {
				String text = (String) message.obj;
				
				owner.smallText.setText(text);
				break;
			}

			case 7: {
				String text = (String) message.obj;
				owner.secondaryText.setText(text);
				break;
			}
			
			case 8: {
				int progress = (Integer)message.obj;
				
				// Any value below 0 means indeterminate: -1 clears the label, while 75 shows "75%"
				// and sets progress to 75.
				boolean indeterminate = (progress > -1) ? false : true;
				
				owner.primaryProgress.setIndeterminate(indeterminate);
				
				if (!indeterminate) {
					owner.primaryProgress.setText(progress + "%");
					owner.primaryProgress.setProgress(progress);
				}
				else {
					owner.primaryProgress.setText("");
				}
				break;
			}
				
			case 9: {
				int progress = (Integer)message.obj;
				
				// Applies the same rule as code 8 to the secondary bar.
				boolean indeterminate = (progress > -1) ? false : true;
				
				owner.secondaryProgress.setIndeterminate(indeterminate);
				
				if (!indeterminate) {
					owner.secondaryProgress.setText(progress + "%");
					owner.secondaryProgress.setProgress(progress);
				}
				else {
					owner.secondaryProgress.setText("");
				}

				break;
			}
				
			case 11:
				// Codes 11 and 12 hide and re-show the same dialog without rebuilding it.
				owner.dialog.hide();
				break;
				
			case 12:
				owner.dialog.show();
				break;
			}
		}
	}
