/*
 * Action that draws the OrbitView onto the given surface holder when run, but only if built with
 * needsWork true; otherwise run does nothing.
 */
package com.evridex.orbtrack;

import android.view.SurfaceHolder;

final class SurfaceReadyTask
   implements Action {

   final OrbitView orbitView;

   final boolean needsWork;

   final SurfaceHolder surfaceHolder;

   SurfaceReadyTask(SurfaceHolder holder, OrbitView surface, boolean todo) {

      orbitView = surface;
      needsWork = todo;
      surfaceHolder = holder;
   }

   @Override
   public final void run() {

      if (needsWork)
         OrbitView.drawOnSurface(surfaceHolder, orbitView);
   }
}
