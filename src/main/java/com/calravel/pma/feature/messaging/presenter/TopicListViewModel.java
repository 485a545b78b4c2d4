/*
 * Holds the topic list screen state. The constructor loads the visible topics once, wraps each in
 * a TopicViewModel and publishes the list through LiveData. As a lifecycle observer, it recomputes
 * on each resume whether the system-settings prompt should show. Each inner TopicViewModel keeps a
 * local subscribed flag seeded from the topic; toggling it forwards the change to the interactor
 * and records analytics.
 */
package com.calravel.pma.feature.messaging.presenter;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.calravel.App;
import com.calravel.pma.feature.messaging.interactor.Topic;
import com.calravel.pma.feature.messaging.interactor.TopicInteractor;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;

public class TopicListViewModel extends ViewModel implements DefaultLifecycleObserver {

    private final MutableLiveData<List<TopicViewModel>> items
            = new MutableLiveData<>();
    private final MutableLiveData<Boolean> openSystemSetting
            = new MutableLiveData<>();
    private final TopicInteractor interactor;

    @Inject
    public TopicListViewModel(TopicInteractor interactor) {
        this.interactor = interactor;
        // setValue requires the main thread, so construction must happen there. The list is never
        // reloaded afterwards, so later repository changes appear only in a new view model.
        items.setValue(createViewModels(interactor.getVisibleTopics()));
    }

    public LiveData<List<TopicViewModel>> getTopics() {
        return items;
    }

    public LiveData<Boolean> getOpenSystemSetting() {
        return openSystemSetting;
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        // Runs on every resume of the observed owner, so coming back from the system settings
        // refreshes the flag and can hide the prompt.
        openSystemSetting.setValue(interactor.shouldOpenSystemSetting());
    }

    private List<TopicViewModel> createViewModels(Collection<Topic> topics){
        return topics.stream()
                .map(topic -> new TopicViewModel(topic))
                .collect(Collectors.toList());
    }

    /**
     * Non-static so that toggle can reach the outer class's interactor.
     */
    public class TopicViewModel {

        private final Topic topic;
        private boolean subscribed;

        TopicViewModel(Topic topic){
            this.topic = topic;
            // Starts from the topic's stored enabled state; after that, only toggle changes the
            // flag.
            this.subscribed = topic.getEnabled();
        }

        public String getTitle() {
            return topic.getDisplayName();
        }

        public String getDescription() {
            return topic.getDescription();
        }

        public boolean isSubscribed() {
            return subscribed;
        }

        public void toggle(boolean subscribe) {
            interactor.subscribe(topic, subscribe);
            // The flag is set after the interactor call, so isSubscribed reflects the last
            // requested state rather than any confirmed one.
            subscribed = subscribe;
            App.ctx().metrics().analytics().notificationTopicStatus(topic.getName(), topic.getDisplayName(), subscribe);
        }
    }
}
