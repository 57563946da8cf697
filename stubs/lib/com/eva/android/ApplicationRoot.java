// Stand-in for the eva framework's ApplicationRoot, written from its callers.
package com.eva.android;

import android.app.Application;

/** 应用的Application根类. */
public class ApplicationRoot extends Application
{
}
