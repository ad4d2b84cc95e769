/*
 * Scroll listener for a RecyclerView that calls onScrolledToEnd whenever the list can no longer
 * scroll further down.
 */
package com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.Utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessOnScrollListener extends RecyclerView.OnScrollListener {
  private LinearLayoutManager llm;
  public static String TAG = "EndlessOnScrollListener";

  public EndlessOnScrollListener() {
  }

  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    super.onScrolled(recyclerView, dx, dy);
    // Passing VERTICAL (value 1) checks the downward direction. This fires on every scroll event
    // while at the bottom, so it can repeat.
    if (!recyclerView.canScrollVertically(RecyclerView.VERTICAL)) {
      onScrolledToEnd();
    }
  }

  public abstract void onScrolledToEnd();
}
