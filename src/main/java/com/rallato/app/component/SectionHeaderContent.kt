/*
 * Draws a section header as a white rounded row with the header text and an 18dp icon. Tapping
 * anywhere on the row flips isRotated and then reports headerText through onHeaderClick. The
 * icon's rotation comes from rotationAngle, which the caller supplies; the row itself never turns
 * isRotated into an angle.
 */
package com.rallato.app.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.AppColors

/**
 * 分组标题内容
 * @param onHeaderClick 标题点击事件
 * @param sectionData 分组数据
 * @param isRotated 是否旋转
 * @param rotationAngle 旋转角度
 */
class SectionHeaderContent (private val onHeaderClick: (String) -> Unit, private val sectionData: SectionData2, private val isRotated: MutableState<Boolean>, private val rotationAngle: State<Float>) {
  @Composable
  operator fun invoke() {
      Row(
        modifier = Modifier
          .fillMaxWidth()
          .background(Color.White, RoundedCornerShape(16.dp))
          .padding(horizontal = 24.dp, vertical = 20.dp)
          .noRippleClickable { isRotated.value = !isRotated.value; onHeaderClick(sectionData.headerText) },
        verticalAlignment = Alignment.CenterVertically
      ) {
        Text(
          text = sectionData.headerText,
          fontSize = 15.sp,
          fontWeight = FontWeight.W500,
          color = AppColors.colorOf(JIColor.Black()),
        )
        // Headers whose text contains "新建" show the add icon instead of the expand arrow. Both
        // icons receive the same rotation.
        if (sectionData.headerText.contains("新建")) {
          Image(
            painter = painterResource(id = com.rallato.app.R.drawable.ic_cloack_add),
            contentDescription = "",
            modifier = Modifier.size(18.dp).rotate(degrees = rotationAngle.value),
          )
        } else {
          Image(
            painter = painterResource(
              id = com.rallato.app.R.drawable.ic_classify_expand
            ),
            contentDescription = "",
            modifier = Modifier.size(18.dp).rotate(degrees = rotationAngle.value),
          )
        }
      }
  }
}
