/*
 * Animates the dots label of a LoadingView: each message with what 1 shows one to three dots and
 * reschedules itself every 300 ms while the owner is shown and not stopped.
 */
package com.pelnevia.gqm.gqmap.view;

import android.os.Handler;
import android.os.Message;

class DotsHandler extends Handler
  {
    final LoadingView owner;
    
    private int dotCount;
    
    DotsHandler(final LoadingView aOwner)
    {
      owner = aOwner;
      
      dotCount = 0;
    }
    
    @Override
    public void handleMessage(final Message msg)
    {
      switch (msg.what)
      {
        case 1:
        {
          final StringBuilder sb = new StringBuilder();
          
          // 循环显示一到三个点
          if (dotCount >= 3)
          {
            dotCount = 0;
          }
          
          // Counts cycle 1, 2, 3, 1: after 3, the reset to 0 and the increment give 1.
          ++dotCount;
          
          for (int i = 0; i < dotCount; ++i)
          {
            sb.append('.');
          }
          
          owner.dots.setText(sb.toString());
          
          if (owner.isShown() && !owner.stopped)
          {
            owner.dotsHandler.sendEmptyMessageDelayed(1, 300);
          }
          else
          {
            // Resetting here makes the next show() start again from one dot.
            dotCount = 0;
          }
        }
      }
    }
  }
