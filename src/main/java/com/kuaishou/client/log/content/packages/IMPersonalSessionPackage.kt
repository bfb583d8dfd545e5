package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * @param receiveUserId 接收消息的用户id
 * @param relationship 与接收消息的用户的关系
 * @param isTop 是否置顶
 * @param isMute 是否设置的免打扰
 * @param position 置顶后当前卡片的排序，未置顶则是 0
 * @param unreadMassageNum 置顶后当前卡片显示的未读消息数量
 * @param params 为扩展字段预留的字段
 */
@Serializable
data class IMPersonalSessionPackage constructor(
	@ProtoNumber(1)
	val receiveUserId: String = "",
	@ProtoNumber(2)
	@RelationshipType
	val relationship: Int = 0,
	@ProtoNumber(3)
	val isTop: Int = 0,
	@ProtoNumber(4)
	val isMute: Int = 0,
	@ProtoNumber(5)
	val position: Int = 0,
	@ProtoNumber(6)
	val unreadMassageNum: Int = 0,
	@ProtoNumber(7)
	val params: String = ""
) {
	companion object;

	@Retention(AnnotationRetention.BINARY)
	@Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
	annotation class RelationshipType {
		companion object {
			const val UNKNOWN1 = 0
			const val FRIEND = 1
			const val FOLLOWED = 2
			const val FOLLOWING = 3
		}
	}
}
