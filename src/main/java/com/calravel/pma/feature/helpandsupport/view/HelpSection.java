/*
 * Holds a titled group of rows for the help screens, where each Item has a title, an optional
 * subtitle and an action. Action.resolve turns a loose action object into a Consumer of Activity
 * once, when the Item is built. performAction later runs it, starting an intent, opening an email
 * chooser, navigating, or calling a given consumer.
 */
package com.calravel.pma.feature.helpandsupport.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.common.base.MoreObjects;
import com.calravel.App;
import com.calravel.R;
import com.calravel.commons.func.Consumer;
import com.calravel.commons.funx.Funx;
import com.calravel.component.ExternalLink;
import com.calravel.model.entity.EmailData;
import com.calravel.pma.app.navigation.NavigationRequest;
import com.calravel.pra.common.Intents;
import com.calravel.utils.DialogUtils;

import java.util.ArrayList;

import kotlin.text.StringsKt;

public class HelpSection {
  public final String title;

  /**
   * Items keep insertion order; HelpAdapter reads them by index through getItem and size.
   */
  private final ArrayList<Item> items;

  HelpSection(String title) {
    this.items = new ArrayList<>(5);
    this.title = title;
  }

  @Override
  public String toString() {
    return "HelpSection{" +
        "title='" + title + '\'' +
        ", items=" + items +
        '}';
  }

  public HelpSection add(Item item) {
    items.add(item);
    return this;
  }

  public HelpSection add(String title, String subtitle, Object action) {
    return add(new Item(title, fixString(subtitle), action));
  }

  /**
   * Normalises subtitles: null or "" gives null, whitespace only such as "  " gives "", and
   * anything else is kept unchanged.
   */
  private static String fixString(String subtitle) {
    if (subtitle == null || subtitle.isEmpty()) {
      return null;
    } else if (StringsKt.isBlank(subtitle)) {
      return "";
    } else {
      return subtitle;
    }
  }

  public Item getItem(int index) {
    // The index must be within 0..size()-1, or ArrayList throws.
    return items.get(index);
  }

  public int size() {
    return items.size();
  }

  public static class Item {
    public final String title;
    public final String subtitle;
    /**
     * Null when the object given to the constructor matched no supported type; performAction then
     * does nothing.
     */
    private final Consumer<Activity> action;

    /**
     * @param action a {@link Consumer}, {@link Intent}, {@link Class}, {@link Uri}, {@link ExternalLink},
     *               {@link EmailData} or {@link NavigationRequest}
     */
    public Item(String title, String subtitle, Object action) {
      this.title = title;
      this.subtitle = subtitle;
      this.action = Action.resolve(action);
    }

    @Override
    public String toString() {
      return MoreObjects.toStringHelper("Help.Item")
          .addValue(title)
          .addValue(subtitle)
          .add("action", action)
          .toString();
    }

    public void performAction(Activity activity) {
      if (action != null) {
        action.accept(activity);
      }
    }
  }

  // Turns a supported action object into a consumer run against an activity; null if unsupported
  public static class Action {
    /**
     * Checks the object against each supported type in turn and wraps the first match; any other
     * type, or null, gives null through the empty Optional.
     */
    public static Consumer<Activity> resolve(Object action) {
      return Funx
          .match(action)
          .is(Intent.class).<Consumer<Activity>>yield((intent) -> (activity) -> startIntent(activity, intent))
          .is(Class.class).yield((intentOrActivity) -> (activity) -> startIntent(activity, new Intent(activity, (Class<?>) intentOrActivity)))
          .is(Uri.class).yield((intentOrActivity) -> (activity) -> startIntent(activity, new Intent(Intent.ACTION_VIEW, (Uri) intentOrActivity)))
          .is(ExternalLink.class).yield((link) -> (activity) -> startIntent(activity, link.intent()))
          .is(EmailData.class).yield((emailData) -> (activity) -> {
            // Email actions check credentials at tap time, so a user who signs in later gets the
            // email instead of the error dialog.
            if (App.getSettings().getCredentialsProvider().isValidCredentials()) {
              sendEmail(activity, emailData);
            } else {
              DialogUtils.showErrorDialog(activity, R.string.account_information_blank);
            }
          })
          .is(Consumer.class).yield((action_) -> (Consumer<Activity>) action_)
          .is(NavigationRequest.class).yield(r -> a -> App.ctx().getNavigation().getRouter().navigate(r))
          .toJavaOptional()
          .orElse(null);
    }

    private static void startIntent(Activity context, Intent intent) {
      // Starting an intent with no handler would throw, so this path shows a toast instead.
      if (intent.resolveActivity(context.getPackageManager()) != null) {
        context.startActivity(intent);
      } else {
        App.toast("Can't handle action.");
      }
    }

    private static void sendEmail(Activity a, EmailData emailData) {
      Intent intent = Intents.email(
          emailData.getMessage(),
          emailData.getRecipients(),
          emailData.getCc(),
          emailData.getBcc(),
          emailData.getSubject(),
          null);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // The chooser lets the user pick the mail app; the email intent itself carries the new-task
      // flag.
      a.startActivity(Intent.createChooser(intent, a.getString(R.string.email_send)));
    }
  }

}
