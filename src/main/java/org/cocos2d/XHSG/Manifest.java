/*
 * Constant holding one custom permission name, exposed as permission.baidu.
 */
package org.cocos2d.XHSG;

public final class Manifest {
  public static final class permission {
    public static final String baidu = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.xh.jzdyb.baidu";
  }
}
