package cn.drararix.wld.base;

import androidx.core.content.FileProvider;

/**
 * 功能：Used for:关于FileProvider的初始化
 */
public class MyProvider extends FileProvider {
}
