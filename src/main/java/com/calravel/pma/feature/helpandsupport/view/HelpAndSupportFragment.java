/*
 * Builds the help and support screen: four HelpSection groups shown through a HelpAdapter in the
 * RecyclerView that is the layout's root view. Every row carries an action object, such as a
 * navigation request, email data, intent, activity class, external link or consumer. HelpSection
 * turns that object into a runnable action, and tapping the row runs it against the hosting
 * activity. The sections are built anew on each view creation, and some rows appear only when a
 * resource flag, a feature switch or station data allows it.
 */
package com.calravel.pma.feature.helpandsupport.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Joiner;
import com.calravel.App;
import com.calravel.R;
import com.calravel.activity.AboutActivity;
import com.calravel.activity.HelpActivity;
import com.calravel.app.BaseFragment;
import com.calravel.commons.func.Consumer;
import com.calravel.commons.lang.LangUtils;
import com.calravel.component.ExternalLink;
import com.calravel.model.entity.EmailData;
import com.calravel.pma.app.navigation.NavigationRequests;
import com.calravel.pma.feature.favorites.view.FavoriteSettingFragment;
import com.calravel.pma.feature.main.view.AccountSettingsFragment;
import com.calravel.pma.feature.messaging.view.TopicListFragment;
import com.calravel.pma.feature.tutorial.view.TutorialActivity;
import com.calravel.rbm.Credentials;

import java.util.ArrayList;
import java.util.List;

public class HelpAndSupportFragment extends BaseFragment {

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
                                ViewGroup container,
                                Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_help_and_support, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    // The inflated layout's root is expected to be the RecyclerView itself; any other root fails
    // this cast.
    RecyclerView recyclerView = (RecyclerView) view;
    recyclerView.setAdapter(new HelpAdapter(createContent(),
        (item) -> item.performAction(requireActivity())));
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    getActionBar().setTitle(R.string.menu_help_and_support_title);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // Clears the menu so that no option items are shown while this screen is displayed.
    menu.clear();
  }

  private List<HelpSection> createContent() {
    // The order added here is the order of the section headers on screen.
    List<HelpSection> list = new ArrayList<>(4);
    list.add(createSectionSettings());
    list.add(createSectionSupport());
    list.add(createSectionContact());
    list.add(createSectionAppInfo());
    return list;
  }

  private HelpSection createSectionSettings() {
    HelpSection section = new HelpSection(getString(R.string.help_and_support_section_settings));
    section.add(getString(R.string.help_and_support_account_settings_title),
        getString(R.string.help_and_support_account_settings_subtitle),
        NavigationRequests.fragment(AccountSettingsFragment.class));
    // The favorites row exists only when the resource flag is true, so the section can hold one to
    // three rows.
    if (App.ctx().getResources().getBoolean(R.bool.favorites_settings_enabled)) {
      section.add(
          getString(R.string.help_and_support_favorites_title),
          getString(R.string.help_and_support_favorites_subtitle),
          NavigationRequests.fragment(FavoriteSettingFragment.class));
    }
    if (App.ctx().getCloudMessaging().isFeatureEnabled()) {
      section.add(getString(R.string.help_and_support_cloud_messaging_topics_title),
          getString(R.string.help_and_support_cloud_messaging_topics_subtitle),
          NavigationRequests.fragment(TopicListFragment.class));
    }
    return section;
  }

  private HelpSection createSectionSupport() {
    String appName = App.getApplicationName();
    String appVer = App.getApplicationVersion();
    // skipNulls drops any null Build value instead of printing "null", so a missing model gives
    // just "Android", the release and the manufacturer, separated by spaces.
    String deviceInfo = Joiner.on(" ").skipNulls().join(
        "Android",
        Build.VERSION.RELEASE,
        Build.MANUFACTURER,
        Build.MODEL);
    String cc = getString(R.string.email_cc_support_address);
    // An empty resource string yields a null array, so EmailData gets no CC or BCC at all rather
    // than an empty address.
    String[] ccArray = LangUtils.isEmpty(cc) ? null : new String[] {cc};
    String bcc = getString(R.string.email_bcc_support_address);
    String[] bccArray = LangUtils.isEmpty(bcc) ? null : new String[] {bcc};
    // Without stored credentials, a blank credential pair is used, so the subject is still
    // formatted, with an empty user name.
    String userName = getModel().getRegistration().getCreds().orElse(new Credentials("","")).username;

    HelpSection section = new HelpSection(getString(R.string.email_support));
    // The subject format receives user name, app name, app version and device info in that order;
    // the format string's placeholders must follow the same order.
    section.add(getString(R.string.general_help),
        null,
        new EmailData(new String[] {getString(R.string.email_general_request_recipient)},
            ccArray,
            bccArray,
            getString(R.string.email_general_request_subject, userName, appName, appVer, deviceInfo),
            getString(R.string.email_general_request_message)));

    section.add(getString(R.string.feature_request),
        null,
        new EmailData(new String[] {getString(R.string.email_future_request_recipient)},
            ccArray,
            bccArray,
            getString(R.string.email_future_request_subject, userName, appName, appVer, deviceInfo),
            getString(R.string.email_future_request_message)));

    return section;
  }

  private HelpSection createSectionContact() {
    // The address comes from the primary station, while the subject comes from the live selected
    // station.
    String feedbackEmail = App.ctx().model().getPrimaryStation().getFeedbackEmail();
    String feedbackEmailSubject = App.ctx().model().getLiveSelectedStation().getFeedbackEmailSubject();
    HelpSection section =  new HelpSection(getString(R.string.contact_station));
    section.add(
        getString(R.string.help_email_the_station),
        getString(R.string.help_email_the_station_subtitle),
        new EmailData(feedbackEmail, feedbackEmailSubject, ""));

    String phone = App.ctx().model().getPrimaryStation().getFeedbackPhone();
    // The call row is added only when the primary station has a non-empty feedback phone.
    if (LangUtils.isNotEmpty(phone)) {
      Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
      // resolveActivity returns null when no installed activity can handle the dial intent.
      ResolveInfo resInfo = requireContext().getPackageManager().resolveActivity(callIntent, PackageManager.MATCH_DEFAULT_ONLY);

      // Without a dialer app, show the number and copy it to the clipboard
      Object action = resInfo != null ? callIntent : (Consumer<Activity>) (activity) -> {
        // This runs only on tap, with the tapping activity, and shows the number in a dialog
        // before copying it.
        new AlertDialog.Builder(activity)
            .setMessage(getString(R.string.help_call_the_station_no_app, phone))
            .setPositiveButton("Ok", null)
            .show();
        ContextCompat
            .getSystemService(activity, ClipboardManager.class)
            .setPrimaryClip(ClipData.newPlainText("Station's feedback phone", phone));
      };

      // action is either an Intent or a Consumer, both of which HelpSection.Action.resolve
      // accepts.
      section.add(getString(R.string.help_call_the_station),
          getString(R.string.help_call_the_station_subtitle),
          action);
    }
    return section;
  }

  private HelpSection createSectionAppInfo() {
    // The About, privacy and terms rows are always added, while the tutorial and help rows depend
    // on their boolean resources.
    final boolean showTutorial = getResources().getBoolean(R.bool.showTutorial);
    HelpSection section = new HelpSection(getString(R.string.application_information));
    section.add(getString(R.string.about), null, AboutActivity.class);
    if (showTutorial) {
      section.add(getString(R.string.tutorial_screen), null, TutorialActivity.class);
    }
    if (getResources().getBoolean(R.bool.showHelpMenu)) {
      section.add(getString(R.string.help), null, HelpActivity.class);
    }
    section.add(
        getString(R.string.help_and_support_privacy_title), null,
        new ExternalLink(Uri.parse(getString(R.string.help_and_support_privacy_url)), false));
    section.add(
        getString(R.string.terms_of_use), null,
        new ExternalLink(Uri.parse(getString(R.string.terms_of_use_url)), false)
    );

    return section;
  }

  private HelpSection createSectionDebugAppInfo() {
    throw new IllegalStateException("Don't use in release");
  }

}
