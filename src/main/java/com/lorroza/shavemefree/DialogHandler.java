package com.lorroza.shavemefree;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.cocos2d.nodes.CCDirector;

/**
 * The game's alert and choice dialogs, built on the UI thread from CCDirector.theApp. A button
 * with a target calls target.selector() through Invocation when pressed; every button closes the
 * dialog.
 */
public class DialogHandler {

	private static DialogInterface.OnClickListener buttonListener(final Object target, final String selector) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (target != null && selector != null) {
					new Invocation(target, selector).invoke();
				}
			}
		};
	}

	/**
	 * A null title shows none. The dialog always has an OK button; each non-null label adds its
	 * button.
	 */
	public static void showAlertDialog(final String title, final String message,
			final String button1Label, final Object button1Target, final String button1Selector,
			final String button2Label, final Object button2Target, final String button2Selector) {
		CCDirector.theApp.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(CCDirector.theApp);
				builder.setTitle(title);
				builder.setMessage(message);
				builder.setPositiveButton("OK", null);
				if (button1Label != null) {
					builder.setNeutralButton(button1Label, buttonListener(button1Target, button1Selector));
				}
				if (button2Label != null) {
					builder.setNegativeButton(button2Label, buttonListener(button2Target, button2Selector));
				}
				builder.show();
			}
		});
	}

	/**
	 * The message and the options are laid out together, since Android shows no item list under a
	 * message. Picking option i calls target.selector(Integer i).
	 */
	public static void showAlertDialogWithOptions(final String title, final String message,
			final CharSequence[] options, final Object target, final String selector,
			final String cancelLabel, final Object cancelTarget, final String cancelSelector) {
		CCDirector.theApp.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LinearLayout content = new LinearLayout(CCDirector.theApp);
				content.setOrientation(LinearLayout.VERTICAL);
				TextView messageView = new TextView(CCDirector.theApp);
				messageView.setText(message);
				content.addView(messageView);

				AlertDialog.Builder builder = new AlertDialog.Builder(CCDirector.theApp);
				builder.setTitle(title);
				builder.setView(content);
				builder.setNegativeButton(cancelLabel, buttonListener(cancelTarget, cancelSelector));
				final AlertDialog dialog = builder.create();

				for (int i = 0; i < options.length; i++) {
					final Integer choice = Integer.valueOf(i);
					Button option = new Button(CCDirector.theApp);
					option.setText(options[i]);
					option.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							new Invocation(target, selector, new Object[] { choice }).invoke();
						}
					});
					content.addView(option);
				}
				dialog.show();
			}
		});
	}
}
