/*
 * Push providers. setRegId sends ordinal plus one as the prefix, so JPUSH is 1 and reordering
 * changes the codes.
 */
package cn.drararix.wld.push

enum class PushType {
    JPUSH, HUAWEI, XIAOMI, OPPO, VIVO
}
