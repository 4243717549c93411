/*
 * Data import task that continues startup by calling MainActivity.finishLoading once its import
 * finishes.
 */
package com.quarerex.majordomo;

import com.quarerex.majordomo.helpers.DataImportTask;

class FinishCallback extends DataImportTask {

  final MainActivity activity;

  FinishCallback(MainActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void onImportFinished(final Void result) {
    activity.finishLoading();
  }
}
