/*
 * Holds one emoji as a single image address and is Serializable.
 */
package com.raltatec.intalk.logic.emoji;

import java.io.Serializable;

/**
 * 一个表情（logo为表情图片地址，发送表情时即发送此地址）。
 */
public class MEmojiBean implements Serializable
{
    public String logo;
}
