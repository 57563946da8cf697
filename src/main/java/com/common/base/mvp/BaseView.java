/*
 * Contract for a view that supplies a Context through getMContext.
 */
package com.common.base.mvp;

import android.content.Context;

public interface BaseView{
    Context getMContext();
}
