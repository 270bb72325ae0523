/*
 * One bottom bar entry: two state ids, name, position and route.
 */
package com.rallato.app.model

data class BottomBarModel(val unSelectedId:Int, val selectedId:Int, val name:String, val position:Int, val route: String)
