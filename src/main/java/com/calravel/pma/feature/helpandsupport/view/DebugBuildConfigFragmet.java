/*
 * Shows a debug page listing the public fields of android.os.Build and android.os.Build.VERSION
 * together with their current values. The fragment's whole view is a WebView created in
 * onCreateView. onViewCreated then builds one HTML string by reflection, made of two tables of
 * name and value rows, and loads it into that WebView. A reflection failure is printed, and its
 * message is appended to the page instead of aborting the screen.
 */
package com.calravel.pma.feature.helpandsupport.view;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.calravel.app.BaseFragment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class DebugBuildConfigFragmet extends BaseFragment {
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return new WebView(inflater.getContext());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    WebView webView = (WebView) view;
    String html = "<b><code>android.os.Build</code>'s declared field:</b>" +
        "<table>";
    try {
      Build build = Build.class.newInstance();
      for (Field field: Build.class.getDeclaredFields()) {
        // Only public fields become rows; non-public fields of the class are skipped.
        if (Modifier.isPublic(field.getModifiers())) {
          html += "<tr><td>" + field.getName() + "</td>" +
              "<td><i>" + field.get(build) + "</i></td></tr>";
        }
      }
      html += "</table>";
      html += "<br><b><code>android.os.Build.VERSION</code>'s declared field:</b>";
      html += "<table>";
      Build.VERSION ver = Build.VERSION.class.newInstance();
      for (Field field: Build.VERSION.class.getDeclaredFields()) {
        if (Modifier.isPublic(field.getModifiers())) {
          html += "<tr><td>" + field.getName() + "</td>" +
              "<td><i>" + field.get(ver) + "</i></td></tr>";
        }
      }
    } catch (ReflectiveOperationException e) {
      e.printStackTrace();
      html += "<br><br>" + e.getMessage();
    }
    // Closes the second table, or, after a failure, whichever table was open when the loop
    // stopped.
    html += "</table>";
    webView.loadData(html, "text/html", "utf-8");
  }

}
