/*
 * Paints the header strip in the content view's coordinates, so the caller passes the scrolled
 * range and only that part is painted. The colours live in Paint objects that the setters change,
 * and a new colour shows at the next draw. Each cell's label is the time the Table maps to the
 * cell's left edge. The pointer sits at the Table's current-time offset whether or not that falls
 * in the drawn range.
 */
package com.calravel.pma.feature.nowplaying.view

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The timeline above the programs of a [Table]: a scale mark and the time at the start of every cell,
 * and a pointer at the current time. Drawn by [TableContent] so that it scrolls with the programs.
 */
class TableHeader(private val table: Table) {
    private val backgroundPaint = Paint().apply { color = Color.BLACK }
    private val scalePaint = Paint().apply {
        color = Color.WHITE
        strokeWidth = 1f
    }
    private val textPaint = Paint().apply {
        isAntiAlias = true
        color = Color.WHITE
        textSize = Table.HEADER_TEXT_SIZE.toFloat()
    }
    private val pointerPaint = Paint().apply {
        isAntiAlias = true
        color = Color.RED
        style = Paint.Style.FILL
    }
    /**
     * Twelve-hour clock without AM/PM, so 1:05 and 13:05 both read "1:05".
     */
    private val timeFormat = SimpleDateFormat("h:mm", Locale.US)

    fun setBackgroundColor(color: Int) {
        backgroundPaint.color = color
    }

    fun setScaleColor(color: Int) {
        scalePaint.color = color
    }

    fun setTextColor(color: Int) {
        textPaint.color = color
    }

    fun setPointerColor(color: Int) {
        pointerPaint.color = color
    }

    /** Draws the cells from [firstCellOffsetPx] on, [cellCount] of them */
    fun draw(canvas: Canvas, firstCellOffsetPx: Int, cellCount: Int) {
        val height = Table.HEADER_HEIGHT.toFloat()
        val left = firstCellOffsetPx.toFloat()
        val right = (firstCellOffsetPx + cellCount * Table.CELL_WIDTH_PX).toFloat()
        canvas.drawRect(left, 0f, right, height, backgroundPaint)

        // Scale marks fill the bottom third of the header.
        val markTop = height * 2 / 3
        // Centres the text vertically: because ascent is negative, this equals half the height
        // minus the midpoint of the text's ascent and descent.
        val textBaseline = (height - textPaint.descent() - textPaint.ascent()) / 2
        for (i in 0 until cellCount) {
            val x = firstCellOffsetPx + i * Table.CELL_WIDTH_PX
            canvas.drawLine(x.toFloat(), markTop, x.toFloat(), height, scalePaint)
            val time = timeFormat.format(Date(table.getTimeOffsetMillis(x)))
            // Each label starts to the right of its mark, offset by the pointer's half width.
            canvas.drawText(time, x + POINTER_HALF_WIDTH, textBaseline, textPaint)
        }

        val now = table.currentTimeOffsetPx.toFloat()
        // The pointer is a downward triangle in the top half, 12 px wide at the top edge; a line
        // running the full header height is then drawn through it.
        val pointer = Path().apply {
            moveTo(now - POINTER_HALF_WIDTH, 0f)
            lineTo(now + POINTER_HALF_WIDTH, 0f)
            lineTo(now, height / 2)
            close()
        }
        canvas.drawPath(pointer, pointerPaint)
        canvas.drawLine(now, 0f, now, height, pointerPaint)
    }

    private companion object {
        const val POINTER_HALF_WIDTH = 6f
    }
}
