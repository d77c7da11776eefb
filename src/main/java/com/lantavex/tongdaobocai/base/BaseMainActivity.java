/*
 * Empty subclass of BaseActivity that adds no behavior.
 */
package com.lantavex.tongdaobocai.base;

public class BaseMainActivity extends BaseActivity {

}
