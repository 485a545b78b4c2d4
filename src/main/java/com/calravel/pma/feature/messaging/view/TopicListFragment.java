/*
 * Lists notification topics. It feeds the view model's topic list into a RecyclerView adapter and
 * observes the settings flag to show or drop a dialog that opens the system notification settings.
 * The view model is added as an observer of the fragment lifecycle, so each resume refreshes the
 * flag and the dialog follows it.
 */
package com.calravel.pma.feature.messaging.view;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.calravel.R;
import com.calravel.pma.feature.messaging.presenter.TopicListViewModel;
import com.calravel.pra.app.notifications.NotificationSettings;

public class TopicListFragment extends Hilt_TopicListFragment {

    private AlertDialog dialog;

    public TopicListFragment() {
        super(R.layout.fragment_topic_list);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        TopicListAdapter adapter = new TopicListAdapter();
        ((RecyclerView) view).setAdapter(adapter);

        TopicListViewModel model = new ViewModelProvider(this).get(TopicListViewModel.class);
        // The view lifecycle owner stops delivery once the view is destroyed, while the view model
        // itself is retained by ViewModelProvider.
        model.getTopics().observe(getViewLifecycleOwner(), adapter::submitList);
        model.getOpenSystemSetting().observe(getViewLifecycleOwner(), this::showDialog);

        // Uses the fragment's lifecycle, not the view's, so onResume reaches the view model on
        // every fragment resume.
        getLifecycle().addObserver(model);
    }

    private void showDialog(Boolean show) {
        // A true value reuses one dialog while it lasts. A false value dismisses the dialog and
        // clears it, so the next true builds a fresh one.
        if (show) {
            if (dialog == null) {
                dialog = createDialog();
            }
            dialog.show();
        } else if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    private AlertDialog createDialog() {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.messaging_service_topics_warn_user_system_settings)
                .setPositiveButton(R.string.messaging_service_settings_dlg_button,
                        (di, i) -> NotificationSettings.openSystemNotificationSettings(requireContext()))
                .setOnCancelListener(di -> requireActivity().onBackPressed())
                .create();
    }
}
