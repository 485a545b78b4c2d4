/*
 * Draws only the part of the table that can be seen. onDraw gets the first visible cell offset and
 * the cell count from the Table, lets the header draw that range, and then walks the adapter's
 * programs across it. Each program is drawn where the previous one ended, so the walk relies on
 * getCellSpan giving lengths in whole cells. With a null adapter only the header is drawn.
 */
package com.calravel.pma.feature.nowplaying.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextUtils
import android.text.TextPaint
import android.view.View

/**
 * The scrolled content of a [Table]: the timeline ([header]) and below it a row of the station's programs,
 * each as wide as its length. The program on air now is drawn as active. Only the visible cells are drawn.
 */
@SuppressLint("ViewConstructor")
class TableContent(context: Context, private val table: Table) : View(context) {
    val header = TableHeader(table)
    private var adapter: TableAdapter? = null
    private val cellRect = Rect()

    fun getAdapter(): TableAdapter? = adapter

    fun setAdapter(adapter: TableAdapter?) {
        this.adapter = adapter
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Always the table's fixed full width and height; the parent's measure specs are ignored.
        setMeasuredDimension(Table.MAX_WIDTH, table.tableHeight)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val first = table.firstVisibleCellOffsetPx
        // At least one cell, so a table reporting zero visible cells still draws its first cell.
        val cellCount = maxOf(table.visibleCellsCount, 1)
        header.draw(canvas, first, cellCount)
        adapter?.let { drawPrograms(canvas, it, first, first + cellCount * Table.CELL_WIDTH_PX) }
    }

    private fun drawPrograms(canvas: Canvas, adapter: TableAdapter, left: Int, right: Int) {
        // Starts at the beginning of the program already on at the left edge, so that program's
        // title is drawn from its real start, which may lie off-screen to the left.
        var x = findProgramStart(adapter, left)
        while (x < right) {
            val program = adapter.getProgram(x)
            // A cell where no program starts is drawn one cell wide with no title.
            val span = if (adapter.startsProgram(program)) adapter.getCellSpan(program) else 1
            val end = x + span * Table.CELL_WIDTH_PX
            val now = table.currentTimeOffsetPx
            // Active when the current-time offset lies in [x, end). For example, with x at cell 3
            // and a span of 2, a pointer in cell 3 or 4 is active and one in cell 5 is not.
            val active = now in x until end
            val title = if (adapter.startsProgram(program)) program.title.orEmpty() else ""
            drawCell(canvas, x, end, title, active)
            x = end
        }
    }

    /** The start of the program on at [cellOffsetPx]: looks back at most a day of cells */
    private fun findProgramStart(adapter: TableAdapter, cellOffsetPx: Int): Int {
        var x = cellOffsetPx
        for (i in 0 until Table.MAX_RANGE_FOR_FIRST_CELL) {
            val program = adapter.getProgram(x)
            if (adapter.startsProgram(program)) {
                // Keeps the found start only if that program still covers the requested offset.
                // Otherwise the earlier program ended before the offset, and drawing begins at the
                // requested offset itself.
                return if (x + adapter.getCellSpan(program) * Table.CELL_WIDTH_PX > cellOffsetPx) x else cellOffsetPx
            }
            x -= Table.CELL_WIDTH_PX
            // The search stops at offset 0, since there are no cells before the table's start.
            if (x < 0) break
        }
        return cellOffsetPx
    }

    private fun drawCell(canvas: Canvas, left: Int, right: Int, title: String, active: Boolean) {
        val top = Table.HEADER_HEIGHT
        val bottom = table.tableHeight
        cellRect.set(left, top, right, bottom)
        val background = if (active) table.activeBackground else table.inactiveBackground
        background.bounds = cellRect
        background.draw(canvas)
        if (active) {
            canvas.drawRect(cellRect, table.selectedCellBorderPaint)
        } else {
            // An inactive cell gets only a left border line, while the active one is outlined on
            // all four sides.
            canvas.drawLine(left.toFloat(), top.toFloat(), left.toFloat(), bottom.toFloat(), table.selectedCellBorderPaint)
        }
        val paint: Paint = if (active) table.selectedTextPaint else table.textPaint
        val padding = Table.CELL_WIDTH_PX / 10
        // The title is cut with an ellipsis to the cell width minus a padding of a tenth of a cell
        // on each side.
        val text = TextUtils.ellipsize(title, TextPaint(paint), (right - left - 2 * padding).toFloat(), TextUtils.TruncateAt.END)
        canvas.drawText(text, 0, text.length, (left + padding).toFloat(), table.textPaddingTop.toFloat(), paint)
    }
}
