/*
 * Declares the app's dependency-injection component tree: a singleton root component and seven
 * scoped subcomponents for retained activity state, activities, fragments, views inside fragments,
 * plain views, ViewModels and services. A parent reaches a child only through a small module that
 * names the child in its subcomponents list and binds the child's Builder to the matching Hilt
 * builder interface. This gives the tree singleton to activity-retained and service,
 * activity-retained to activity and ViewModel, activity to fragment and view, and fragment to
 * view-with-fragment. Each component implements the injector and entry-point interfaces for the
 * classes it serves, and Dagger supplies their bodies.
 */
package com.calravel;

import com.calravel.app.BaseActivity_GeneratedInjector;
import com.calravel.messaging.MessagingService_GeneratedInjector;
import com.calravel.pma.ForegroundService_GeneratedInjector;
import com.calravel.pma._refactoring.Dependencies;
import com.calravel.pma.assembly.AppModule;
import com.calravel.pma.feature.alarm.assembly.AlarmModule;
import com.calravel.pma.feature.alarm.presenter.AlarmToggleViewModel_HiltModules;
import com.calravel.pma.feature.alarm.presenter.SleepTimerToggleViewModel_HiltModules;
import com.calravel.pma.feature.alarm.view.AlarmFragment_GeneratedInjector;
import com.calravel.pma.feature.alarm.view.AlarmToggleFragment_GeneratedInjector;
import com.calravel.pma.feature.alarm.view.SleepTimerToggleFragment_GeneratedInjector;
import com.calravel.pma.feature.alarm.view.StartupReceiver_GeneratedInjector;
import com.calravel.pma.feature.main.assembly.MainModule;
import com.calravel.pma.feature.main.presenter.AccountSettingsViewModel_HiltModules;
import com.calravel.pma.feature.main.presenter.LiveFragmentViewModel_HiltModules;
import com.calravel.pma.feature.main.presenter.MainActivityViewModel_HiltModules;
import com.calravel.pma.feature.main.presenter.PledgeIconViewModel_HiltModules;
import com.calravel.pma.feature.main.presenter.SegmentDetailsActivityViewModel_HiltModules;
import com.calravel.pma.feature.main.presenter.SegmentDetailsRssViewModel_HiltModules;
import com.calravel.pma.feature.main.presenter.SegmentDetailsViewModel_HiltModules;
import com.calravel.pma.feature.main.view.AccountSettingsFragment_GeneratedInjector;
import com.calravel.pma.feature.main.view.HiltWrapper_NestedStationPickerController_InjectionEntryPoint;
import com.calravel.pma.feature.main.view.MainActivity_GeneratedInjector;
import com.calravel.pma.feature.main.view.SegmentDetailsActivity_GeneratedInjector;
import com.calravel.pma.feature.main.view.SegmentDetailsFragment_GeneratedInjector;
import com.calravel.pma.feature.main.view.SegmentDetailsRssFragment_GeneratedInjector;
import com.calravel.pma.feature.main.view.VideoPlayerActivity_GeneratedInjector;
import com.calravel.pma.feature.main.view.WebActivity_GeneratedInjector;
import com.calravel.pma.feature.main.view.WebFragment_GeneratedInjector;
import com.calravel.pma.feature.main.view.live.LiveFragment_GeneratedInjector;
import com.calravel.pma.feature.main.view.ondemand.ProgramDetailsActivity_GeneratedInjector;
import com.calravel.pma.feature.messagerecording.presenter.MessageRecordingViewModel_HiltModules;
import com.calravel.pma.feature.messagerecording.view.MessageRecordingFragment_GeneratedInjector;
import com.calravel.pma.feature.messaging.assembly.HiltWrapper_FeatureModule;
import com.calravel.pma.feature.messaging.presenter.TopicListViewModel_HiltModules;
import com.calravel.pma.feature.messaging.view.TopicListFragment_GeneratedInjector;
import com.calravel.pma.feature.nowplaying.view.HiltWrapper_NowPlayingLargeView_Injection;
import com.calravel.pma.feature.pbs.mm.assembly.PresentationModule;
import com.calravel.pma.feature.pbs.mm.ui.ShowActivity_GeneratedInjector;
import com.calravel.pma.feature.pbs.passport.assembly.PbsManagerModule;
import com.calravel.pma.feature.player.assembly.PlayerModule;
import com.calravel.pma.feature.player.presenter.ExperimentalViewModel_HiltModules;
import com.calravel.pma.feature.player.presenter.PlayerControlViewModel_HiltModules;
import com.calravel.pma.feature.player.presenter.SeekBarViewModel_HiltModules;
import com.calravel.pma.feature.player.view.ExperimentalFragment_GeneratedInjector;
import com.calravel.pma.feature.player.view.PlayerControlFragment_GeneratedInjector;
import com.calravel.pma.feature.player.view.SeekBarFragment_GeneratedInjector;
import com.calravel.pma.feature.registration.assembly.RegistrationModule;
import com.calravel.pma.feature.registration.presenter.RegistrationViewModel_HiltModules;
import com.calravel.pma.feature.registration.view.RegistrationActivity_GeneratedInjector;
import com.calravel.pma.feature.share.assembly.ShareModule;
import com.calravel.pra.player.service.MediaService_GeneratedInjector;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

public final class App_HiltComponents {
  /**
   * The private constructor keeps this class a holder for its nested component and module types,
   * so it cannot be instantiated from outside.
   */
  private App_HiltComponents() {
  }

  /**
   * Installed in SingletonC, this module makes ActivityRetainedC a child of the singleton
   * component; without it in SingletonC's module list, the retained component and everything below
   * it would have no parent to be built from.
   */
  @Module(
      subcomponents = App_HiltComponents.ActivityRetainedC.class
  )
  abstract static class ActivityRetainedCBuilderModule {
    /**
     * Binds the subcomponent's own Builder to the Hilt builder type that the retained-component
     * builder entry point on SingletonC hands out; the parameter is the implementation and the
     * return type is the key other code asks for.
     */
    @Binds
    abstract ActivityRetainedComponentBuilder activityRetainedComponentBuilder(
        App_HiltComponents.ActivityRetainedC.Builder impl);
  }

  /**
   * Installed in ActivityRetainedC, so each activity component is created under a retained
   * component and can see its bindings, including the ViewModel key modules listed there.
   */
  @Module(
      subcomponents = App_HiltComponents.ActivityC.class
  )
  abstract static class ActivityCBuilderModule {
    /**
     * Exposes ActivityC.Builder as ActivityComponentBuilder, the type read through
     * ActivityComponentManager's entry point on ActivityRetainedC.
     */
    @Binds
    abstract ActivityComponentBuilder activityComponentBuilder(
        App_HiltComponents.ActivityC.Builder impl);
  }

  /**
   * Installed in ActivityC, which makes each fragment component a child of its activity's
   * component; fragment code can therefore use activity-scoped bindings and PresentationModule.
   */
  @Module(
      subcomponents = App_HiltComponents.FragmentC.class
  )
  abstract static class FragmentCBuilderModule {
    @Binds
    abstract FragmentComponentBuilder fragmentComponentBuilder(
        App_HiltComponents.FragmentC.Builder impl);
  }

  /**
   * Installed in FragmentC, so ViewWithFragmentC is created below a fragment and is reached
   * through the view-with-fragment builder entry point that FragmentC implements.
   */
  @Module(
      subcomponents = App_HiltComponents.ViewWithFragmentC.class
  )
  abstract static class ViewWithFragmentCBuilderModule {
    @Binds
    abstract ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder(
        App_HiltComponents.ViewWithFragmentC.Builder impl);
  }

  /**
   * Installed in ActivityC next to the fragment builder module, so ViewC hangs directly off the
   * activity and, unlike ViewWithFragmentC, cannot see fragment bindings.
   */
  @Module(
      subcomponents = App_HiltComponents.ViewC.class
  )
  abstract static class ViewCBuilderModule {
    @Binds
    abstract ViewComponentBuilder viewComponentBuilder(App_HiltComponents.ViewC.Builder impl);
  }

  /**
   * Installed in ActivityRetainedC rather than ActivityC, so ViewModel components are built from
   * retained state and cannot see activity- or fragment-scoped bindings.
   */
  @Module(
      subcomponents = App_HiltComponents.ViewModelC.class
  )
  abstract static class ViewModelCBuilderModule {
    @Binds
    abstract ViewModelComponentBuilder viewModelComponentBuilder(
        App_HiltComponents.ViewModelC.Builder impl);
  }

  /**
   * Installed in SingletonC, so service components sit directly under the root and share only
   * singleton-level bindings.
   */
  @Module(
      subcomponents = App_HiltComponents.ServiceC.class
  )
  abstract static class ServiceCBuilderModule {
    @Binds
    abstract ServiceComponentBuilder serviceComponentBuilder(
        App_HiltComponents.ServiceC.Builder impl);
  }

  @Component(
      modules = {
          AlarmModule.class,
          AppModule.class,
          App_HiltComponents.ActivityRetainedCBuilderModule.class,
          App_HiltComponents.ServiceCBuilderModule.class,
          ApplicationContextModule.class,
          HiltWrapper_FeatureModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          MainModule.class,
          PbsManagerModule.class,
          PlayerModule.class,
          RegistrationModule.class,
          ShareModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements App_GeneratedInjector,
      Dependencies.HiltEntryPoint,
      StartupReceiver_GeneratedInjector,
      HiltWrapper_NestedStationPickerController_InjectionEntryPoint,
      HiltWrapper_NowPlayingLargeView_Injection,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  @Subcomponent(
      modules = {
          App_HiltComponents.FragmentCBuilderModule.class,
          App_HiltComponents.ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          PresentationModule.class
      }
  )
  @ActivityScoped
  public abstract static class ActivityC implements BaseActivity_GeneratedInjector,
      MainActivity_GeneratedInjector,
      SegmentDetailsActivity_GeneratedInjector,
      VideoPlayerActivity_GeneratedInjector,
      WebActivity_GeneratedInjector,
      ProgramDetailsActivity_GeneratedInjector,
      ShowActivity_GeneratedInjector,
      RegistrationActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // ActivityCBuilderModule binds this Builder, and activity components are created through it.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Fragment-level subcomponent for the thirteen fragment classes it implements injectors for; its
   * only module is the view-with-fragment builder module, so fragment code otherwise sees bindings
   * from ActivityC and its ancestors.
   */
  @Subcomponent(
      modules = App_HiltComponents.ViewWithFragmentCBuilderModule.class
  )
  @FragmentScoped
  public abstract static class FragmentC implements AlarmFragment_GeneratedInjector,
      AlarmToggleFragment_GeneratedInjector,
      SleepTimerToggleFragment_GeneratedInjector,
      AccountSettingsFragment_GeneratedInjector,
      SegmentDetailsFragment_GeneratedInjector,
      SegmentDetailsRssFragment_GeneratedInjector,
      WebFragment_GeneratedInjector,
      LiveFragment_GeneratedInjector,
      MessageRecordingFragment_GeneratedInjector,
      TopicListFragment_GeneratedInjector,
      ExperimentalFragment_GeneratedInjector,
      PlayerControlFragment_GeneratedInjector,
      SeekBarFragment_GeneratedInjector,
      FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Holds one BindsModule for each of fifteen ViewModels plus Hilt's ViewModel factory module; the
   * KeyModule for each of the same fifteen sits in ActivityRetainedC, so each ViewModel appears in
   * both lists. The factory reads the ViewModel providers from this component through
   * ViewModelFactoriesEntryPoint.
   */
  @Subcomponent(
      modules = {
          AccountSettingsViewModel_HiltModules.BindsModule.class,
          AlarmToggleViewModel_HiltModules.BindsModule.class,
          ExperimentalViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          LiveFragmentViewModel_HiltModules.BindsModule.class,
          MainActivityViewModel_HiltModules.BindsModule.class,
          MessageRecordingViewModel_HiltModules.BindsModule.class,
          PlayerControlViewModel_HiltModules.BindsModule.class,
          PledgeIconViewModel_HiltModules.BindsModule.class,
          RegistrationViewModel_HiltModules.BindsModule.class,
          SeekBarViewModel_HiltModules.BindsModule.class,
          SegmentDetailsActivityViewModel_HiltModules.BindsModule.class,
          SegmentDetailsRssViewModel_HiltModules.BindsModule.class,
          SegmentDetailsViewModel_HiltModules.BindsModule.class,
          SleepTimerToggleViewModel_HiltModules.BindsModule.class,
          TopicListViewModel_HiltModules.BindsModule.class
      }
  )
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Retained component that outlives configuration changes of a single activity; it lists the
   * builder modules for ViewModelC and ActivityC and the KeyModule for each ViewModel. The
   * lifecycle module and the lifecycle entry point let the retained lifecycle be read from this
   * component.
   */
  @Subcomponent(
      modules = {
          App_HiltComponents.ViewModelCBuilderModule.class,
          App_HiltComponents.ActivityCBuilderModule.class,
          AccountSettingsViewModel_HiltModules.KeyModule.class,
          AlarmToggleViewModel_HiltModules.KeyModule.class,
          ExperimentalViewModel_HiltModules.KeyModule.class,
          LiveFragmentViewModel_HiltModules.KeyModule.class,
          MainActivityViewModel_HiltModules.KeyModule.class,
          MessageRecordingViewModel_HiltModules.KeyModule.class,
          PlayerControlViewModel_HiltModules.KeyModule.class,
          PledgeIconViewModel_HiltModules.KeyModule.class,
          RegistrationViewModel_HiltModules.KeyModule.class,
          SeekBarViewModel_HiltModules.KeyModule.class,
          SegmentDetailsActivityViewModel_HiltModules.KeyModule.class,
          SegmentDetailsRssViewModel_HiltModules.KeyModule.class,
          SegmentDetailsViewModel_HiltModules.KeyModule.class,
          SleepTimerToggleViewModel_HiltModules.KeyModule.class,
          TopicListViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements MessagingService_GeneratedInjector,
      ForegroundService_GeneratedInjector,
      MediaService_GeneratedInjector,
      ServiceComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }
}
