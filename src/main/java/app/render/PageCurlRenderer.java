/*
 * Animates a page curl. A script host starts it with beginCurl, feeds pointer positions to update,
 * releases with endCurl and calls render each frame, and it reaches members by name through the
 * dispatch methods at the end. Each render eases _currentPos toward _targetPos and runs
 * calcDeformParams twice around calcCurledEdgeDistance to get two parallel curl lines and a
 * diameter. It then writes a folded vertex grid into the DeformedPageRenderer, builds shadow
 * geometry, and draws the shadows and both page sides. mode picks the page rectangle and spine: -1
 * is idle, 0 to 2 use the right rectangle and 3 the left. Scratch fields are reused on every call,
 * so objects handed out are overwritten later.
 */
package app.render;

import de.syritia.blaetterkatalog.xcore.ApplicationConfig;
import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.graphics.Color;

/**
 * Script code reaches this class through ScriptObject: getProperty, getNumberProperty,
 * invokeMethod and registerProperties map underscore-style names such as _cdp_line or _page onto
 * the fields and methods here. A script name changes only when the string in those switches
 * changes, not when a Java field is renamed.
 */
public final class PageCurlRenderer extends ScriptObject {
    /**
     * Two slots, refilled on every render. Slot 0 is drawn on the front pass and slot 1 on the
     * back pass; slot 0 is used for the back as well when slot 1 is null.
     */
    private TextureImage[] pageTextures;
    /**
     * Output of calcDeformParams. Its members end up referring to scratch fields (cdpLine,
     * cdpLine2, cdpStartPos, cdpPosition) and to the caller's drag vector instead of holding
     * copies, so they change whenever calcDeformParams runs again.
     */
    private CurlState deformParams;
    /**
     * Returned by currentPageRect and wholePageRect when mode is outside 0 to 3, giving an empty
     * rectangle instead of null.
     */
    private Rectangle _zero_rect;
    private Vector2D renderAdvance;
    /**
     * Scratch state for calcDeformParams, kept in fields so each frame reuses the same objects.
     */
    private Rectangle cdpRect;
    private Vector2D cdpHelp;
    private Vector2D cdpStartPos;
    private Vector2D cdpPosition;
    private Vector2D cdpAddPosVal;
    /**
     * cdpDir is rebound to cdpConnectingLine's normal object inside calcDeformParams, so the
     * instance made in the constructor is dropped after the first call.
     */
    private Vector2D cdpPsDir, cdpDir, cdpCenter;
    /**
     * cdpP1 and cdpP2 are rebound to cdpLine2's endpoints after clipping. cdpPp1 and cdpPp2 hold
     * value copies that the spine rules edit, and cdpPpp1 and cdpPpp2 hold the spine crossing
     * points.
     */
    private Vector2D cdpP1, cdpP2, cdpPp1, cdpPp2, cdpPpp1, cdpPpp2;
    /**
     * cdpConnectingLine runs from start to drag point and cdpTmpLine is the long fold line across
     * it. cdpLine2 becomes curlLineB and cdpLine becomes curlLineA.
     */
    private ClipLine cdpConnectingLine;
    private ClipLine cdpTmpLine;
    private ClipLine cdpLine, cdpLine2;
    /**
     * Scratch for calcCurledEdgeDistance: the previous and current folded outer-edge point, the
     * foot on the curl line, the offsets toward it, and the segment between consecutive points.
     */
    private Vector2D ccedPrevPos, ccedPos;
    private Vector2D ccedFoot, ccedDelta, ccedDlt;
    private ClipLine ccedL;
    /**
     * Scratch for generateCurledPageGridVertices. cpgvPos holds the unfolded grid point until the
     * outer-column distance check reuses it.
     */
    private Vector2D cpgvTexcoord, cpgvPos, cpgvFoot, cpgvDelta, cpgvDlt;
    private Vector3D cpgvPosition;
    /**
     * tcpgIdx holds the four corner vertex indices of one grid cell and tcpgEdgeIdx its five edge
     * slots. triangulateCurledPageGrid refills both for each cell and indexes them through the N_
     * and Z_ tables.
     */
    private int[] tcpgIdx, tcpgEdgeIdx;

    /**
     * Offset widths for antialias strips, indexed by a face's isBackface value: slot 0 pushes
     * along the edge normal and slot 1 the opposite way.
     */
    private double[] cpgaaLineWidths;
    /**
     * Scratch for generateCurledPageGridAntialiasEdges: the two edge endpoints in 2D, the line
     * between them, its normal scaled into 3D, and the two pushed-out copies of the endpoints.
     */
    private Vector2D cpgaaVtxAP, cpgaaVtxBP;
    private ClipLine cpgaaVtxAbLine;
    private Vector2D cpgaaVtxAbNormal2;
    private Vector3D cpgaaVtxAbNormal3;
    private Vertex2 cpgaaVtxA2, cpgaaVtxB2;
    /**
     * Scratch for generateShadowAbovePage: the outward direction and the pushed-out point.
     */
    private Vector3D sapDelta, sapPosHelper;

    /**
     * Colors for the shadow-above ring, one pair per side. The odd-numbered ones (alpha 0.5) sit
     * on the page border points and the even-numbered ones (alpha 0) on the pushed-out points, so
     * each pair fades outward.
     */
    private Color sapColor1, sapColor2, sapColor3, sapColor4, sapColor5, sapColor6, sapColor7, sapColor8;

    /**
     * Scratch for generateShadowBelowPage: the band rectangle, the four line crossings with its
     * top and bottom, their vertices, temporaries handed to the clipper, and two 128-vertex arrays
     * that the four clip passes alternate between.
     */
    private Rectangle sbpRc;
    private Vector2D sbpPtA, sbpPtB, sbpPtC, sbpPtD;
    private Vertex sbpVtxA, sbpVtxB, sbpVtxC, sbpVtxD;
    private Vertex sbpSvTempA, sbpSvTempB, sbpSvTempC;
    private Vertex[] sbpPolyVtx0, sbpPolyVtx1;
    /**
     * One clip object per pass in generateShadowBelowPage; each is bound to the deformed page
     * rectangle before use.
     */
    private ClipY sbpClipRectRightEdge;
    private ClipRectOperations sbpClipRectBottomEdge;
    private ClipRegionOperations sbpClipLeftEdge;
    private ClipX sbpClipTopEdge;
    /**
     * Page models stored by beginCurl, index 0 from its left argument and index 1 from its right.
     * render looks up textures for both, and shutdown clears the array.
     */
    private PageModel[] pageModels;
    /**
     * Curl mode: -1 while idle, when render returns at once; 0 to 2 curl the right rectangle and 3
     * the left one. beginCurl changes it only when given a mode other than -1.
     */
    public int mode;
    /**
     * Drag direction per mode, read by calcDeformParams with mode as the index: (-1, 0) for modes
     * 0 to 2 and (1, 0) for mode 3.
     */
    private Vector2D[] allowedDragDir;
    /**
     * Lookup tables for triangulateCurledPageGrid, read as get(t, k) with t the triangle (0 or 1)
     * and k its corner or edge. Read as two rows of three, N_order_idx splits a cell into corners
     * 0,1,3 and 3,2,0, which share the 0–3 diagonal. N_order_edge names which of the five
     * tcpgEdgeIdx slots each edge from corner k to corner k+1 is.
     */
    private IntMatrix N_order_edge = new IntMatrix(0, 3, 1, 4, 2, 1);
    private IntMatrix N_order_idx = new IntMatrix(0, 1, 3, 3, 2, 0);
    /**
     * The Z tables split the cell along the other diagonal: corners 0,1,2 and 1,3,2 share the 1–2
     * diagonal, with edge slots 0,1,2 and 3,4,1.
     */
    private IntMatrix Z_order_edge = new IntMatrix(0, 1, 2, 3, 4, 1);
    private IntMatrix Z_order_idx = new IntMatrix(0, 1, 2, 1, 3, 2);
    /**
     * Source of page images. render queries lookup for every page slot and casts each hit to
     * PageImage.
     */
    private PageImageRegistry m_image_cache;
    /**
     * Grid size, read once from the config. Several formulas divide by _rows - 1 or _columns - 1
     * or read row 1 and column 1, so the grid needs at least two rows and two columns.
     */
    private int _rows;
    private int _columns;
    /**
     * Set by endCurl. While it is true, update ignores new targets, endCurl returns at once,
     * isCurlFinished starts checking distance, and calcDeformParams may drop the minimum curl
     * size.
     */
    private boolean _gotEndCurl = false;
    /**
     * Cleared by beginCurl and set by update; endCurl turns the page only if at least one update
     * arrived in between.
     */
    private boolean _gotUpdate = false;
    /**
     * Result of the last endCurl, which scripts read through wasPageTurned.
     */
    public boolean _wasPageTurned = false;
    /**
     * Stored by beginCurl and only read back by scripts through pageDist and _pageDist.
     */
    public int _pageDist;
    /**
     * Display rectangles supplied by setRightDisplayRect and setLeftDisplayRect. They start null,
     * and the invokeMethod setters keep the caller's own objects.
     */
    public Rectangle _leftRect, _rightRect;
    /**
     * Drag distance that spans a full curl in calcDeformParams. It starts at 0 and is changed here
     * only by the setRange script method.
     */
    public double _range = 0;
    private int _frame = 0;
    /**
     * Multiplier on render's per-frame easing fraction; the constructor fixes it at 1.
     */
    private double _follow_speed;
    /**
     * Edge antialiasing is switched off in the constructor, which also gives the renderer an
     * antialias vertex capacity of 0. The antialias branches in render run only when this is true.
     */
    private boolean _enable_edge_antialias;
    private double _edge_antialias_line_width;
    /**
     * Strength and relative width of the darkening near the spine, both taken from the config. The
     * width is a fraction of the page width.
     */
    private double _inner_edge_shadow;
    private double _inner_edge_shadow_width;
    /**
     * Threshold compared with the dot product of the unit drag direction and allowedDragDir[mode].
     */
    private double _min_angle_cos;
    /**
     * Holds the grid vertices, indices and antialias strips that the methods below write by index.
     */
    private DeformedPageRenderer _deformedPageRenderer;
    /**
     * Polygon and edge pools are sized once for the whole grid. The ...Count fields hold how many
     * entries triangulateCurledPageGrid filled.
     */
    private int _deformedPageGridMaxPolygonCount;
    private int _deformedPageGridPolygonCount;
    private PolygonFace[] _deformedPageGridPolygons;
    private int _deformedPageGridMaxEdgeCount;
    private int _deformedPageGridEdgeCount;
    private PolygonMesh[] _deformedPageGridEdges;
    /**
     * Reused result object of wholePageRect.
     */
    private Rectangle _wholePageRect;
    /**
     * Receives both shadow meshes every frame and draws them in render.
     */
    private PageCurlShadowRenderer _pageCurlShadowRenderer;
    /**
     * Initialised on the first render, even while idle; shutdown frees its buffers.
     */
    private CurlDebugLinesRenderer _debugLines;
    private Color _debugLineYELLOW2 = new Color(0.8, 0.8, 0, 1);
    private Color _debugLineYELLOW = new Color(1, 1, 0, 1);
    private Color _debugLineRED = new Color(1, 0, 0, 1);
    private Color _debugLineBLUE = new Color(0, 0, 1, 1);
    private Color _debugLineGREEN = new Color(0, 1, 0, 1);
    /**
     * _startPos is where the curl grabs the page edge, _currentPos the eased drag point,
     * _targetPos where it eases to, and _prevCurrentPos the value before the latest render step.
     * After the first render _startPos is cdpStartPos itself, so the angle limit in
     * calcDeformParams edits it in place.
     */
    private Vector2D _startPos;
    private Vector2D _currentPos;
    private Vector2D _prevCurrentPos;
    private Vector2D _targetPos;
    private int _nextIndex;
    /**
     * Diagonal choice of the current triangulation (11 or 12). Starting at 10 makes the first
     * triangulateCurledPageGrid call build the grid.
     */
    private int _last_triangulate_dir;
    /**
     * Read only by endCurl's mode 1 rules, which apply when it is 0. The constructor and
     * setCurrentOrientation set it.
     */
    public int _currentOrientation = 1;
    /**
     * Number of page slots in pageModels and pageTextures.
     */
    private int __MAX_PAGE_TYPE__ = 2;
    /**
     * All curl angle math uses this field instead of Math.PI, so changing it moves the arc length,
     * the fold phase and _min_angle_cos together.
     */
    private double M_PI = 3.1415;

    /**
     * Allocates every scratch object, grid pool and sub-renderer up front. __image_cache__ is kept
     * for texture lookups, __config__ supplies the spine shadow settings, and the grid size comes
     * from the static config call.
     */
    public PageCurlRenderer(int __orientation__, ApplicationConfig __config__, PageImageRegistry __image_cache__) {
        int m;
        int n;
        int aaVertexCount;

        this._currentOrientation = __orientation__;
        _wholePageRect = new Rectangle(new Vector2D(0, 0), new Vector2D(0, 0));
        this.pageTextures = new TextureImage[__MAX_PAGE_TYPE__];
        deformParams = new CurlState();

        _zero_rect = new Rectangle(new Vector2D(0, 0), new Vector2D(0, 0));
        renderAdvance = new Vector2D(0, 0);
        cdpRect = new Rectangle(new Vector2D(0, 0), new Vector2D(0, 0));
        cdpHelp = new Vector2D(0, 0);
        cdpStartPos = new Vector2D(0, 0);
        cdpPosition = new Vector2D(0, 0);
        cdpAddPosVal = new Vector2D(0, 0);
        cdpPsDir = new Vector2D(0, 0);
        cdpDir = new Vector2D(0, 0);
        cdpCenter = new Vector2D(0, 0);
        cdpP1 = new Vector2D(0, 0);
        cdpP2 = new Vector2D(0, 0);
        cdpPp1 = new Vector2D(0, 0);
        cdpPp2 = new Vector2D(0, 0);
        cdpPpp1 = new Vector2D(0, 0);
        cdpPpp2 = new Vector2D(0, 0);
        cdpConnectingLine = new ClipLine();
        cdpTmpLine = new ClipLine();
        cdpLine = new ClipLine();
        cdpLine2 = new ClipLine();
        ccedPrevPos = new Vector2D(0, 0);
        ccedPos = new Vector2D(0, 0);
        ccedFoot = new Vector2D(0, 0);
        ccedDelta = new Vector2D(0, 0);
        ccedDlt = new Vector2D(0, 0);
        ccedL = new ClipLine();
        cpgvTexcoord = new Vector2D(0, 0);
        cpgvPos = new Vector2D(0, 0);
        cpgvFoot = new Vector2D(0, 0);
        cpgvDelta = new Vector2D(0, 0);
        cpgvDlt = new Vector2D(0, 0);
        cpgvPosition = new Vector3D(0, 0, 0);
        tcpgIdx = new int[4];
        tcpgEdgeIdx = new int[5];
        cpgaaLineWidths = new double[2];
        cpgaaVtxAP = new Vector2D(0, 0);
        cpgaaVtxBP = new Vector2D(0, 0);
        cpgaaVtxAbLine = new ClipLine();
        cpgaaVtxAbNormal2 = new Vector2D(0, 0);
        cpgaaVtxAbNormal3 = new Vector3D(0, 0, 0);
        cpgaaVtxA2 = new Vertex2();
        cpgaaVtxB2 = new Vertex2();
        sapDelta = new Vector3D(0, 0, 0);
        sapPosHelper = new Vector3D(0, 0, 0);
        sapColor1 = new Color(0, 0, 0, 0.5);
        sapColor2 = new Color(0, 0, 0, 0);
        sapColor3 = new Color(0, 0, 0, 0.5);
        sapColor4 = new Color(0, 0, 0, 0);
        sapColor5 = new Color(0, 0, 0, 0.5);
        sapColor6 = new Color(0, 0, 0, 0);
        sapColor7 = new Color(0, 0, 0, 0.5);
        sapColor8 = new Color(0, 0, 0, 0);
        sbpRc = new Rectangle(new Vector2D(0, 0), new Vector2D(0, 0));
        sbpPtA = new Vector2D(0, 0);
        sbpPtB = new Vector2D(0, 0);
        sbpPtC = new Vector2D(0, 0);
        sbpPtD = new Vector2D(0, 0);
        sbpClipRectRightEdge = new ClipY();
        sbpClipRectBottomEdge = new ClipRectOperations();
        sbpClipLeftEdge = new ClipRegionOperations();
        sbpClipTopEdge = new ClipX();
        sbpVtxA = new Vertex(new Vector3D(0, 0, 0), new Color(0, 0, 0, 0));
        sbpVtxB = new Vertex(new Vector3D(0, 0, 0), new Color(0, 0, 0, 0));
        sbpVtxC = new Vertex(new Vector3D(0, 0, 0), new Color(0, 0, 0, 0));
        sbpVtxD = new Vertex(new Vector3D(0, 0, 0), new Color(0, 0, 0, 0));
        sbpSvTempA = new Vertex(new Vector3D(0, 0, 0), new Color(0, 0, 0, 0));
        sbpSvTempB = new Vertex(new Vector3D(0, 0, 0), new Color(0, 0, 0, 0));
        sbpSvTempC = new Vertex(new Vector3D(0, 0, 0), new Color(0, 0, 0, 0));
        // With 128 vertices per array, generateShadowBelowPage can hold at most 42 whole triangles
        // after clipping.
        sbpPolyVtx0 = new Vertex[128];
        sbpPolyVtx1 = new Vertex[128];
        {
            for (int iterator_var105 = 0; iterator_var105 < 128; ++iterator_var105) {
                int __idx__ = iterator_var105;
                sbpPolyVtx0[__idx__] = new Vertex(new Vector3D(0, 0, 0), new Color(0, 0, 0, 0));
                sbpPolyVtx1[__idx__] = new Vertex(new Vector3D(0, 0, 0), new Color(0, 0, 0, 0));
            }
        }

        // Idle until beginCurl receives a real mode.
        mode = -1;
        this.allowedDragDir = new Vector2D[4];
        pageModels = new PageModel[__MAX_PAGE_TYPE__];

        this.m_image_cache = __image_cache__;

        // The config is called twice: y gives the rows and x the columns. The row-major vertex
        // index j * _columns + i used below follows from this.
        this._rows = ApplicationConfig.createPageCurlGridSize().y;
        this._columns = ApplicationConfig.createPageCurlGridSize().x;
        this._deformedPageGridMaxPolygonCount = 0;
        this._deformedPageGridMaxEdgeCount = 0;
        this._enable_edge_antialias = false;
        this._enable_edge_antialias = false;
        this._edge_antialias_line_width = 1;
        this._follow_speed = 1;
        this._inner_edge_shadow = __config__.pageInnerEdgeShadow;
        this._inner_edge_shadow_width = __config__.pageInnerEdgeShadowWidth;
        // With M_PI at 3.1415 this is 3.1415 * 0.2778, about 0.8726.
        this._min_angle_cos = (M_PI * (25.0 / 90.0));
        // Two triangles per cell of a _columns by _rows grid, for example 200 for 10 by 10. The
        // triangulation fills only (_columns - 1) by (_rows - 1) cells, so this is an upper bound.
        this._deformedPageGridMaxPolygonCount = ((this._columns * this._rows) << 1);
        // Edge slots sized for MakeGridEdgeIndex; 10 by 10 gives 121 + 132 + 132 = 385.
        this._deformedPageGridMaxEdgeCount = CalcMaxGridEdges(this._columns, this._rows);
        // m, n and aaVertexCount size the DeformedPageRenderer. For 10 by 10 they are m = 121 and
        // n = 600, and aaVertexCount is 0 because antialiasing is off at this point.
        m = ((this._columns + 1) * (this._rows + 1));
        n = ((this._rows * this._columns) * 6);
        aaVertexCount = !this._enable_edge_antialias ? 0 : ((this._columns + 1) * (this._rows + 1) * 3);
        _deformedPageRenderer = new DeformedPageRenderer(n, m, aaVertexCount);
        _deformedPageGridPolygons = new PolygonFace[(_deformedPageGridMaxPolygonCount)];
        {
            int iterator_var106 = this._deformedPageGridMaxPolygonCount;
            for (int idx = 0; idx < iterator_var106; ++idx) {
                _deformedPageGridPolygons[idx] = new PolygonFace();
            }
        }

        _deformedPageGridEdges = new PolygonMesh[(_deformedPageGridMaxEdgeCount)];
        {
            int iterator_var107 = this._deformedPageGridMaxEdgeCount;
            for (int idx = 0; idx < iterator_var107; ++idx) {
                _deformedPageGridEdges[idx] = new PolygonMesh();
            }
        }

        // The first argument gives room for two ring entries per border point on all four sides, 2
        // * (2 * columns + 2 * rows), for example 80 for 10 by 10. The second equals the size of
        // the shadow-below vertex arrays.
        this._pageCurlShadowRenderer = new PageCurlShadowRenderer((((this._columns * 2) + (this._rows * 2)) * 2), 128);
        this._debugLines = new CurlDebugLinesRenderer();

        _startPos = new Vector2D(0, 0);
        _currentPos = new Vector2D(0, 0);
        _prevCurrentPos = new Vector2D(0, 0);
        _targetPos = new Vector2D(0, 0);
        _nextIndex = 0;
        _last_triangulate_dir = 10;
        allowedDragDir[0] = new Vector2D(-1, 0);
        allowedDragDir[1] = new Vector2D(-1, 0);
        allowedDragDir[2] = new Vector2D(-1, 0);
        allowedDragDir[3] = new Vector2D(1, 0);
    }

    /**
     * Frees the GL buffers of the three sub-renderers and nulls them. Afterwards render returns
     * early because _deformedPageRenderer is null, and a second call skips the already-null
     * renderers.
     */
    public void shutdown(GL gl) {
        if (_deformedPageRenderer != null) {
            _deformedPageRenderer.shutdown(gl);
            _deformedPageRenderer = null;
        }
        if (_pageCurlShadowRenderer != null) {
            _pageCurlShadowRenderer.shutdown(gl);
            _pageCurlShadowRenderer = null;
        }
        if (_debugLines != null) {
            _debugLines.deleteBuffers(gl);
            _debugLines = null;
        }
        this.pageModels = null;
        this.m_image_cache = null;
    }

    /**
     * Tests the sign of the 2D cross product (v2 - v1) x (v3 - v1) over the renderer's current
     * destination x and y. It returns 1 only for a positive value, so collinear vertices give 0.
     * Example: v1 (0,0), v2 (1,0), v3 (0,1) gives 1*1 - 0*0 = 1, so 1.
     */
    private int isPolygonBackface(int v1, int v2, int v3) {
        int result = 0;
        double d1, d2;
        d1 = (_deformedPageRenderer.getDestinationPosX(v2) - _deformedPageRenderer.getDestinationPosX(v1));
        d2 = (_deformedPageRenderer.getDestinationPosY(v3) - _deformedPageRenderer.getDestinationPosY(v1));
        if (((d1 * d2) - ((_deformedPageRenderer.getDestinationPosY(v2) - _deformedPageRenderer.getDestinationPosY(v1)) * (_deformedPageRenderer.getDestinationPosX(v3) - _deformedPageRenderer.getDestinationPosX(v1)))) > 0) {
            result = 1;
        }
        return result;
    }

    /**
     * Page rectangle the curl deforms: the right one for modes 0 to 2, the left one for mode 3,
     * and _zero_rect otherwise. The stored object is returned, not a copy.
     */
    private Rectangle currentPageRect() {
        Rectangle result = null;
        switch (mode) {
            case 0:
                result = _rightRect;
                break;
            case 1:
                result = _rightRect;
                break;
            case 2:
                result = _rightRect;
                break;
            case 3:
                result = _leftRect;
                break;
            default:
                result = _zero_rect;
        }
        return result;
    }

    /**
     * Area that the fold line is clipped against. Modes 0 and 1 copy the right rectangle; modes 2
     * and 3 start at the left rectangle's top-left, add the two widths and take the right
     * rectangle's height. The same _wholePageRect object comes back every time, so a caller that
     * keeps it sees the next call's values.
     */
    private Rectangle wholePageRect() {
        Rectangle result = null;
        switch (mode) {
            case 0:
                _wholePageRect.setValuesFrom(_rightRect);
                result = _wholePageRect;
                break;
            case 1:
                _wholePageRect.setValuesFrom(_rightRect);
                result = _wholePageRect;
                break;
            case 2:
                // Example: left at (0,0) 400 wide and right 400 wide by 600 high give origin
                // (0,0), width 800, height 600.
                _wholePageRect.setValues(_leftRect.topLeft().x, _leftRect.topLeft().y, (_leftRect.width() + _rightRect.width()), _rightRect.height());
                result = _wholePageRect;
                break;
            case 3:
                _wholePageRect.setValues(_leftRect.topLeft().x, _leftRect.topLeft().y, (_leftRect.width() + _rightRect.width()), _rightRect.height());
                result = _wholePageRect;
                break;
            default:
                result = _zero_rect;
        }
        return result;
    }

    /**
     * X of the fixed spine edge that the curl line is kept from crossing: the right rectangle's
     * left edge for modes 0 to 2, the left rectangle's right edge for mode 3, and 0 otherwise.
     */
    private double fixedEdgeXPos() {
        double result = 0.0;
        switch (mode) {
            case 0:
                result = _rightRect.left();
                break;
            case 1:
                result = _rightRect.left();
                break;
            case 2:
                result = _rightRect.left();
                break;
            case 3:
                result = _leftRect.right();
                break;
            default:
                result = 0;
        }
        return result;
    }

    /**
     * Turns a start and a drag point into the curl geometry stored in deformParams. It clamps and
     * offsets the drag point, optionally limits the drag angle, and derives a curl diameter from
     * the drag distance. It then builds a fold line perpendicular to the drag through the
     * midpoint, clips it, moves ends that lie past the spine, and offsets a parallel line. forward
     * is not read.
     */
    private void calcDeformParams(int forward, Rectangle deformedRect, Vector2D _startPos2, Vector2D _currentPos2, double additionLength, boolean limit_angle) {
        double r, new_r, arc_length, max_big_length, point_rect_top, point_rect_bottom, _mul2_, _mx_len_, dx1, dx2, x_pos;
        double tmp_previous_dots, tmp_points_dots;
        Vector2D _max1_, _max2_;
        Vector2D tmp_allowed_drag_dir;
        ClipLine tmp_curl_line_b, tmp_curl_line_a;
        // Copies into scratch so the clamping and angle limit leave the caller's vectors alone.
        // Once render has rebound _startPos, the start argument can be cdpStartPos itself, which
        // this copy leaves unchanged.
        cdpStartPos.set(_startPos2.x, _startPos2.y);
        cdpPosition.set(_currentPos2.x, _currentPos2.y);
        // Keeps the drag x one unit inside the page rectangle. The offset added next can still
        // move it past these bounds.
        if (cdpPosition.x > deformedRect.right() - 1) {
            cdpPosition.x = (deformedRect.right() - 1);
        }
        if (cdpPosition.x < deformedRect.left() + 1) {
            cdpPosition.x = (deformedRect.left() + 1);
        }
        // Builds an offset from position, start and additionLength and adds it to the clamped
        // position. render passes 0 on its first call and the magnitude from
        // calcCurledEdgeDistance on its second.
        cdpAddPosVal.setSubNormMul(cdpPosition, cdpStartPos, additionLength);
        cdpPosition.addTo(cdpAddPosVal);
        if (limit_angle) {
            // Indexed by mode, so mode has to be 0 to 3 when limit_angle is true.
            tmp_allowed_drag_dir = allowedDragDir[mode];
            cdpPsDir.setSubNorm(cdpPosition, cdpStartPos);
            // Unit drag direction dotted with the allowed direction. For mode 0 a purely leftward
            // drag gives 1 and a vertical one 0.
            if ((cdpPsDir.x * tmp_allowed_drag_dir.x + cdpPsDir.y * tmp_allowed_drag_dir.y) < _min_angle_cos) {
                // move the start point so the drag direction stays within the allowed angle
                tmp_previous_dots = (_min_angle_cos);
                // Sets the start y so the start-to-drag slope becomes sqrt(1 - c*c)/c for c =
                // _min_angle_cos, about 0.56, keeping the start on the same side of the drag point
                // in y. Example: start (800,100) and drag (600,400) give a dot of 0.555, below
                // 0.8726, so start y becomes 400 - 200 * 0.56 = 288.
                cdpStartPos.y = (cdpPosition.y + ((Math.abs((cdpStartPos.x - cdpPosition.x)) * (cdpPosition.y > cdpStartPos.y ? -(Math.sqrt((1 - (tmp_previous_dots * tmp_previous_dots))) / tmp_previous_dots) : (Math.sqrt((1 - (tmp_previous_dots * tmp_previous_dots))) / tmp_previous_dots)))));
            }

        }
        // Start-to-drag distance capped at _range. Its ratio to _range maps it onto an arc from 0
        // to M_PI; with _range still 0 that ratio is 0/0 and every value after it is NaN.
        tmp_points_dots = cdpPosition.subsqrt(cdpStartPos);
        new_r = (tmp_points_dots > _range ? _range : tmp_points_dots);
        arc_length = ((new_r / _range) * M_PI);
        // The minimum diameter is 5% of _range. It drops to 0 once endCurl has run and the arc
        // passes a quarter turn, which lets r reach 0 at the end of the arc. The sine part adds up
        // to the rest of 40% of _range.
        max_big_length = (arc_length > M_PI / 2 && _gotEndCurl ? 0 : _range * 0.05);
        _mx_len_ = _range * 0.4 - max_big_length;
        // Example with _range 1000 and distance 250: the arc is 0.785, its sine 0.707, so r =
        // 0.707 * 350 + 50 = 297.5 and the radius is 148.7. At distance 500, r peaks near 400.
        r = (Math.sin(arc_length) * _mx_len_ + max_big_length);
        _mul2_ = (r * 0.5);
        x_pos = fixedEdgeXPos();
        // new_r is reused here as the page's longer side and only sizes the temporary fold line.
        if (deformedRect.width() > deformedRect.height()) {
            new_r = deformedRect.width();
        } else {
            new_r = deformedRect.height();
        }
        // Two-unit margins inside the page's top and bottom, used where a line end is moved onto
        // the spine.
        point_rect_top = deformedRect.top() + 2;
        point_rect_bottom = deformedRect.bottom() - 2;
        cdpConnectingLine.set(cdpStartPos, cdpPosition);
        // cdpDir becomes the connecting line's own normal object instead of a copy.
        cdpDir = cdpConnectingLine.normal;
        cdpCenter.set(((cdpPosition.x + cdpStartPos.x) * 0.5), ((cdpPosition.y + cdpStartPos.y) * 0.5));
        // Fold line through the midpoint along the connecting line's normal, reaching 10.5 times
        // the longer page side each way; for a 400 by 600 page that is 6300 units each side, which
        // is then cut down by clipping.
        cdpTmpLine.setValues((cdpCenter.x - ((cdpDir.x * new_r) * 10.5)), (cdpCenter.y - ((cdpDir.y * new_r) * 10.5)), (cdpCenter.x + ((cdpDir.x * new_r) * 10.5)), (cdpCenter.y + (cdpDir.y * new_r) * 10.5));
        tmp_curl_line_a = cdpTmpLine;
        tmp_curl_line_b = cdpTmpLine;
        // Both tmp variables refer to cdpTmpLine. Its ends are moved back by half the diameter
        // along its normal to form the line that becomes curlLineB.
        cdpP1.set((tmp_curl_line_a.p1.x - (_mul2_ * tmp_curl_line_a.normal.x)), (tmp_curl_line_a.p1.y - (_mul2_ * tmp_curl_line_a.normal.y)));
        cdpP2.set((tmp_curl_line_b.p2.x - (_mul2_ * tmp_curl_line_b.normal.x)), (tmp_curl_line_b.p2.y - (_mul2_ * tmp_curl_line_b.normal.y)));
        cdpLine2.set(cdpP1, cdpP2);
        // Clip area: wholePageRect's area passed through growBy(2, page height) and moveBy(-1,
        // -half page height). Copying it into cdpRect first keeps _wholePageRect itself unchanged.
        cdpRect.setValuesFrom(wholePageRect());
        cdpRect.growBy(2, deformedRect.height());
        cdpRect.moveBy(-1, -(deformedRect.height() * 0.5));

        cdpLine2.clipToRect(cdpRect, false);
        // cdpP1 and cdpP2 now refer to the clipped line's endpoint objects, while cdpPp1 and
        // cdpPp2 take copies that the spine rules below may move.
        cdpP1 = cdpLine2.p1;
        cdpP2 = cdpLine2.p2;
        cdpPp1.set(cdpP1.x, cdpP1.y);
        cdpPp2.set(cdpP2.x, cdpP2.y);

        // Mode 3 handles ends right of x_pos, the left page's right edge; the other modes handle
        // ends left of the right page's left edge. When the crossing y is greater than top + 2,
        // the outside end becomes (x_pos, top + 2). In the opposite direction, a crossing y less
        // than bottom - 2 moves it to (x_pos, bottom - 2).
        if (mode == 3) {
            if ((cdpP2.x > x_pos && cdpP1.x < x_pos)) {
                dx1 = (cdpP2.x - cdpP1.x);
                dx2 = (x_pos - cdpP1.x);
                _max2_ = cdpP1;
                _max1_ = cdpP2;
                // Linear interpolation of the crossing. Example: P1 (100,50), P2 (300,250) and
                // x_pos 200 give dx2 / dx1 = 0.5 and a crossing at y = 50 + 200 * 0.5 = 150.
                cdpPpp2.set(x_pos, (_max2_.y + (_max1_.y - _max2_.y) * (dx2 / dx1)));
                if (cdpPpp2.y > point_rect_top) {
                    cdpPp2.set(cdpPpp2.x, cdpPpp2.y);
                    cdpPp2.y = (point_rect_top);
                }

            } else if ((cdpP1.x > x_pos && cdpP2.x < x_pos)) {
                dx1 = (cdpP1.x - cdpP2.x);
                dx2 = (x_pos - cdpP2.x);
                _max2_ = cdpP2;
                _max1_ = cdpP1;
                cdpPpp1.set(x_pos, (_max2_.y + (_max1_.y - _max2_.y) * (dx2 / dx1)));
                if (cdpPpp1.y < point_rect_bottom) {
                    cdpPp1.set(cdpPpp1.x, cdpPpp1.y);
                    cdpPp1.y = (point_rect_bottom);
                }

            } else if ((cdpP1.x > x_pos && cdpP2.x > x_pos)) {
                // The whole line lies past the spine: both ends snap to x_pos with their y values
                // kept, and 0.001 keeps the two x values distinct.
                cdpPp1.x = (x_pos);
                cdpPp2.x = (x_pos + 0.001);
            }

        } else if ((cdpP1.x < x_pos && cdpP2.x > x_pos)) {
            dx1 = (cdpP1.x - cdpP2.x);
            dx2 = (x_pos - cdpP2.x);
            _max2_ = cdpP2;
            _max1_ = cdpP1;
            cdpPpp1.set(x_pos, (_max2_.y + (_max1_.y - _max2_.y) * (dx2 / dx1)));
            if (cdpPpp1.y > point_rect_top) {
                cdpPp1.set(cdpPpp1.x, cdpPpp1.y);
                cdpPp1.y = (point_rect_top);
            }

        } else if ((cdpP2.x < x_pos && cdpP1.x > x_pos)) {

            dx1 = (cdpP2.x - cdpP1.x);
            dx2 = (x_pos - cdpP1.x);
            // cdpPp1 still holds P1's values in this branch, so the interpolation runs from P1
            // toward P2 as in the other branches.
            _max2_ = cdpPp1;
            _max1_ = cdpP2;
            cdpPpp2.set(x_pos, (_max2_.y + (_max1_.y - cdpP1.y) * (dx2 / dx1)));
            if (cdpPpp2.y < point_rect_bottom) {
                cdpPp2.set(cdpPpp2.x, cdpPpp2.y);
                cdpPp2.y = (point_rect_bottom);
            }

        } else if ((cdpP1.x < x_pos && cdpP2.x < x_pos)) {
            cdpPp1.x = (x_pos);
            cdpPp2.x = (x_pos + 0.001);
        }

        // cdpLine2 becomes curlLineB. cdpLine, built from cdpLine2's ends moved _mul2_ along its
        // normal, becomes curlLineA, a line parallel to it.
        cdpLine2.set(cdpPp1, cdpPp2);
        tmp_curl_line_a = cdpLine;
        tmp_curl_line_b = cdpLine2;
        cdpLine.setValues(tmp_curl_line_b.p1.x + (_mul2_ * tmp_curl_line_b.normal.x), tmp_curl_line_b.p1.y + (_mul2_ * tmp_curl_line_b.normal.y), tmp_curl_line_b.p2.x + (_mul2_ * tmp_curl_line_b.normal.x), tmp_curl_line_b.p2.y + (_mul2_ * tmp_curl_line_b.normal.y));
        // dragPosition is the caller's own vector, while modifiedDragPosition is the clamped and
        // offset copy. normRadius divides the radius by 20% of _range, for example 148.7 / 200 =
        // 0.744.
        deformParams.dragPosition = _currentPos2;
        deformParams.startPosition = cdpStartPos;
        deformParams.curlLineA = tmp_curl_line_a;
        deformParams.curlLineB = tmp_curl_line_b;
        deformParams.curlRadius = _mul2_;
        deformParams.curlDiameter = r;
        deformParams.modifiedDragPosition = cdpPosition;
        deformParams.normRadius = (_mul2_ / ((max_big_length + _mx_len_) * 0.5));
    }

    /**
     * Folds the outer column of grid points by the same distance rules
     * generateCurledPageGridVertices uses, without z, and joins consecutive rows into segments.
     * Returns the signed distance from pos, as signedDistanceToPoint reports it, with the smallest
     * magnitude over all segments. The start value of ten page widths comes back when no segment
     * is nearer, for example with a single row.
     */
    private double calcCurledEdgeDistance(Vector2D pos, Rectangle deformedRect, double radius, double curlDiameter, ClipLine curlEdge) {
        double result = 0.0;
        int xp;
        double px, py, tp, d, slen, mx_len;
        mx_len = (deformedRect.width() * 10);
        // Outer column: column 0 for mode 3 and the last column otherwise. px is its x offset,
        // either 0 or the full width.
        xp = (mode == 3 ? 0 : (_columns - 1));
        px = ((xp / (_columns - 1.0)) * deformedRect.width());
        // Row spacing, for example 600 / 9 = 66.7 for a 600-high page with 10 rows.
        py = ((1 / (_rows - 1.0)) * deformedRect.height());
        tp = (M_PI * (1 / curlDiameter));
        ccedPrevPos.set(0, 0);
        ccedPos.set(0, 0);
        {
            int iterator_var108 = _rows;
            for (int row = 0; row < iterator_var108; ++row) {

                ccedPos.set((deformedRect.topLeft().x + px), (deformedRect.topLeft().y + (row * py)));
                d = curlEdge.signedDistanceToPoint(ccedPos);
                curlEdge.pointPerpendicularToPointInto(ccedFoot, ccedPos);
                ccedDelta.set((ccedFoot.x - ccedPos.x), (ccedFoot.y - ccedPos.y));
                // At d < 0 the point stays put. Below one diameter it is pulled back from the foot
                // by 0.63 * radius * sin(d * M_PI / diameter), and beyond that it is carried d -
                // diameter across the line. Example: with diameter 100, d 300 lands 200 past the
                // line; d 50 with radius 50 sits 31.5 from the foot on its own side.
                if (d < 0) {
                } else if (d < curlDiameter) {
                    ccedDlt.set((ccedDelta.x / d), (ccedDelta.y / d));
                    slen = (0.63 * (radius * Math.sin((d * tp))));
                    ccedPos.set((ccedFoot.x - (slen * ccedDlt.x)), (ccedFoot.y - (slen * ccedDlt.y)));
                } else {
                    ccedDlt.set((ccedDelta.x / d), (ccedDelta.y / d));
                    slen = (d - curlDiameter);
                    ccedPos.set((ccedFoot.x + (slen * ccedDlt.x)), (ccedFoot.y + (slen * ccedDlt.y)));
                }

                // From the second row on, each segment between consecutive folded points is
                // measured against pos; the value with the smallest magnitude is kept with its
                // sign.
                if (row > 0) {
                    ccedL.set(ccedPrevPos, ccedPos);
                    d = ccedL.signedDistanceToPoint(pos);
                    mx_len = (Math.abs(d) < Math.abs(mx_len) ? d : mx_len);
                }

                ccedPrevPos.set(ccedPos.x, ccedPos.y);
            }
        }

        result = mx_len;
        return result;
    }

    /**
     * Writes one vertex per grid point in row-major order (index j * _columns + i), with a 0..1
     * texture coordinate, a folded position and a brightness. The flat part sits at z =
     * -curlRadius, the curl follows -curlRadius * cos(phi) up to +curlRadius, and the folded part
     * stays at +curlRadius. curlRadiusNorm is not read, and render ignores the returned minimum
     * outer-column distance to curlStartPos.
     */
    private double generateCurledPageGridVertices(Rectangle deformedRect, double curlRadius, double curlRadiusNorm, double curlDiameter, ClipLine curlEdge, Vector2D curlStartPos) {
        double result = 0.0;
        int xp, i, j;
        double min_distance, px, py, tlen, d;
        double phi, gray_color, ix_scale, grid_dist_x, grid_dist_y, col_val, cos_phi;
        double helper_value, helper_slope, helper_intercept;
        double log_scale, gamma_scale;
        // Spine darkening ramp: slope -1 / (shadow width * page width), or 0 when that product is
        // not positive, with intercept 1, so the factor is 1 at the left edge and 0 one ramp width
        // in. Mode 3 mirrors it to the right edge. Example: width 400 and shadow width 0.1 give a
        // ramp of 40; mode 3 then uses intercept -9 and slope 1/40, reaching 1 at left + 400.
        helper_slope = (_inner_edge_shadow_width * deformedRect.width());
        helper_slope = (helper_slope > 0 ? (-1 / helper_slope) : 0);
        helper_intercept = 1;
        if (mode == 3) {
            helper_intercept = (1 + (helper_slope * deformedRect.width()));
            helper_slope = (-helper_slope);
        }

        // Start value for the minimum: ten page widths.
        min_distance = ((deformedRect.width() * 10));
        xp = (mode == 3 ? 0 : (_columns - 1));
        px = (deformedRect.width() * (1 / (_columns - 1.0)));
        py = (deformedRect.height() * (1 / (_rows - 1.0)));
        grid_dist_x = (1 / (_columns - 1.0));
        grid_dist_y = (1 / (_rows - 1.0));
        // Phase per unit distance, so phi runs from 0 to M_PI across one curl diameter.
        tlen = (M_PI * (1 / curlDiameter));
        cpgvTexcoord.set(0, 0);
        cpgvPosition.set(0, 0, 0);
        cpgvPos.set(0, 0);
        int dv = 0;
        {
            int iterator_var110 = _rows;
            for (j = 0; j < iterator_var110; ++j) {

                {
                    int iterator_var109 = _columns;
                    for (i = 0; i < iterator_var109; ++i) {

                        cpgvPosition.set((deformedRect.topLeft().x + (i * px)), (deformedRect.topLeft().y + (j * py)), (-curlRadius));
                        cpgvTexcoord.set((i * grid_dist_x), (j * grid_dist_y));
                        cpgvPos.set(cpgvPosition.x, cpgvPosition.y);
                        d = curlEdge.signedDistanceToPoint(cpgvPos);
                        curlEdge.pointPerpendicularToPointInto(cpgvFoot, cpgvPos);
                        cpgvDelta.set((cpgvFoot.x - cpgvPos.x), (cpgvFoot.y - cpgvPos.y));
                        // Flat side: full brightness, with the position unchanged at z =
                        // -curlRadius.
                        if (d < 0.0) {
                            gray_color = (1.0);
                        } else if (d < curlDiameter) {
                            // Inside the curl the brightness is 0.5 + |cos phi| / 2, clamped to
                            // 0.5..1. It is 1 at both ends of the curl and 0.5 where phi is a
                            // quarter turn.
                            cpgvDlt.set((cpgvDelta.x / d), (cpgvDelta.y / d));
                            phi = (d * tlen);
                            gamma_scale = (0.63 * (curlRadius * Math.sin(phi)));
                            cos_phi = (Math.cos(phi));
                            // Example: diameter 100, radius 50 and d 25 give phi 0.785, an offset
                            // of 0.63 * 50 * 0.707 = 22.3, z = -50 * 0.707 = -35.4 and brightness
                            // 0.854.
                            cpgvPosition.set((cpgvFoot.x - (gamma_scale * cpgvDlt.x)), (cpgvFoot.y - (gamma_scale * cpgvDlt.y)), (-(curlRadius * cos_phi)));
                            log_scale = (Math.abs(cos_phi) * 0.5);
                            ix_scale = ((0.5 + log_scale));
                            if (ix_scale < 0.5) {
                                ix_scale = (0.5);
                            }
                            if (ix_scale > 1.0) {
                                ix_scale = (1.0);
                            }
                            gray_color = (ix_scale);
                        } else {
                            // Folded over: carried d - diameter past the curl line, at z =
                            // +curlRadius.
                            cpgvDlt.set((cpgvDelta.x / d), (cpgvDelta.y / d));
                            gamma_scale = (d - curlDiameter);
                            cpgvPosition.set((cpgvFoot.x + (gamma_scale * cpgvDlt.x)), (cpgvFoot.y + (gamma_scale * cpgvDlt.y)), curlRadius);
                            gray_color = ((1.0));
                        }

                        // Uses the unfolded grid x still held in cpgvPos, so the darkening follows
                        // the texture position, not the folded one. It is clamped to 0..1 and
                        // applied as gray * (1 - helper * _inner_edge_shadow); for example, helper
                        // 0.5 with shadow 0.4 and gray 1 gives 0.8.
                        helper_value = (helper_intercept + (helper_slope * ((cpgvPos.x - deformedRect.left()))));
                        if (helper_value > 1.0) {
                            helper_value = (1.0);
                        } else if (helper_value < 0.0) {
                            helper_value = (0.0);
                        }

                        col_val = (gray_color * (1 - (helper_value * _inner_edge_shadow)));
                        // Only the outer column counts toward the returned minimum. cpgvPos can be
                        // reused here because the darkening above has already read its unfolded
                        // value.
                        if (i == xp) {
                            cpgvPos.set((cpgvPosition.x - curlStartPos.x), (cpgvPosition.y - curlStartPos.y));
                            log_scale = (Math.sqrt(cpgvPos.square()));
                            if (log_scale < min_distance) {
                                min_distance = (log_scale);
                            }

                        }

                        // dv runs from 0 to rows * columns - 1 and matches the vertex indices that
                        // triangulateCurledPageGrid writes.
                        _deformedPageRenderer.setTextureCoord(dv, cpgvTexcoord);
                        _deformedPageRenderer.setBrightness(dv, col_val);
                        _deformedPageRenderer.setDestinationPos(dv, cpgvPosition);
                        ++dv;
                    }
                }
            }
        }

        result = min_distance;
        return result;
    }

    /**
     * Builds the index list and edge adjacency for the (rows-1) by (columns-1) cells. Each cell
     * becomes two faces from the N tables when dir's components share a sign or one is zero, and
     * from the Z tables otherwise. The build is skipped when that choice equals the last one, so
     * faces and index buffer persist across frames. Every face is registered on its three edge
     * slots for the antialias pass.
     */
    private void triangulateCurledPageGrid(GL gl, Vector2D dir) {
        IntMatrix index23, edge26;
        int cond, meshEdgeIndex01, meshEdgeIndex23;
        PolygonFace face;
        PolygonMesh mesh;
        int i, j, t, tp;
        cond = 11;
        if (((dir.x >= 0) && (dir.y >= 0)) || ((dir.x <= 0) && (dir.y <= 0))) {
            cond = 11;
        } else {
            cond = 12;
        }

        // Rebuild: clears every edge slot's face list, then sizes the index buffer for two
        // triangles of three indices per cell, for example 9 * 9 * 2 * 3 = 486 for a 10 by 10
        // grid.
        if (cond != _last_triangulate_dir) {
            _last_triangulate_dir = cond;
            _deformedPageGridPolygonCount = 0;
            _deformedPageGridEdgeCount = 0;
            {
                int iterator_var111 = _deformedPageGridMaxEdgeCount;
                for (i = 0; i < iterator_var111; ++i) {

                    _deformedPageGridEdges[i].polygon[0] = null;
                    _deformedPageGridEdges[i].polygon[1] = null;
                    _deformedPageGridEdges[i].polygonCount = 0;
                }
            }

            index23 = (cond == 12 ? Z_order_idx : N_order_idx);
            edge26 = (cond == 12 ? Z_order_edge : N_order_edge);
            _deformedPageRenderer.resizeIndex(gl, ((((_rows - 1) * (_columns - 1)) << 1) * 3));
            meshEdgeIndex23 = 0;
            meshEdgeIndex01 = 0;
            {
                int iterator_var112 = _rows - 1;
                for (j = 0; j < iterator_var112; ++j) {

                    {
                        int iterator_var113 = _columns - 1;
                        for (i = 0; i < iterator_var113; ++i) {

                            // Corners in row-major vertex numbering: 0 = (i, j), 1 = (i, j + 1), 2
                            // = (i + 1, j), 3 = (i + 1, j + 1).
                            tcpgIdx[0] = ((_columns * j) + i);
                            tcpgIdx[1] = ((_columns * (j + 1)) + i);
                            tcpgIdx[2] = ((_columns * j) + (i + 1));
                            tcpgIdx[3] = ((_columns * (j + 1)) + (i + 1));
                            // Slot 0 is code 0 at (i, j), the edge from corner 0 to 1. Slot 2 is
                            // code 1, from corner 0 to 2, and slot 1 is code 2, the cell's
                            // diagonal. Slot 4 is code 3, which MakeGridEdgeIndex maps to code 0
                            // of (i + 1, j). Slot 3 is code 5, code 1 of (i, j + 1).
                            tcpgEdgeIdx[0] = MakeGridEdgeIndex(i, j, 0, _columns);
                            tcpgEdgeIdx[1] = MakeGridEdgeIndex(i, j, 2, _columns);
                            tcpgEdgeIdx[2] = MakeGridEdgeIndex(i, j, 1, _columns);
                            tcpgEdgeIdx[3] = MakeGridEdgeIndex(i, j, 5, _columns);
                            tcpgEdgeIdx[4] = MakeGridEdgeIndex(i, j, 3, _columns);
                            {
                                // two triangles per grid cell
                                int iterator_var114 = 2;
                                do {
                                    // t is 0 and then 1. Face t takes its corners from row t of
                                    // index23 and its edge slots from row t of edge26.
                                    t = (2 - iterator_var114);
                                    face = _deformedPageGridPolygons[meshEdgeIndex01];
                                    face.vertexIndex[0] = tcpgIdx[index23.get(t, 0)];
                                    face.vertexIndex[1] = tcpgIdx[index23.get(t, 1)];
                                    face.vertexIndex[2] = tcpgIdx[index23.get(t, 2)];
                                    face.edgeIndex[0] = tcpgEdgeIdx[edge26.get(t, 0)];
                                    face.edgeIndex[1] = tcpgEdgeIdx[edge26.get(t, 1)];
                                    face.edgeIndex[2] = tcpgEdgeIdx[edge26.get(t, 2)];
                                    face.isBackface = 0;
                                    // One index triple per face. meshEdgeIndex23 counts triangles
                                    // and meshEdgeIndex01 faces, and both end at
                                    // (rows-1)(columns-1)*2.
                                    _deformedPageRenderer.setIndices(meshEdgeIndex23++, face.vertexIndex[0], face.vertexIndex[1], face.vertexIndex[2]);
                                    {
                                        int iterator_var115 = 3;
                                        for (tp = 0; tp < iterator_var115; ++tp) {

                                            // Interior edges collect two faces and border edges
                                            // one. polygonEdgeIndex records which side tp of the
                                            // face the edge is, running from corner tp to corner
                                            // tp + 1.
                                            mesh = _deformedPageGridEdges[face.edgeIndex[tp]];
                                            mesh.polygon[mesh.polygonCount] = face;
                                            mesh.polygonEdgeIndex[mesh.polygonCount] = tp;
                                            mesh.polygonCount = (mesh.polygonCount + 1);
                                        }
                                    }

                                    ++meshEdgeIndex01;
                                    --iterator_var114;
                                    ++_deformedPageGridPolygonCount;
                                } while ((iterator_var114 > 0));
                            }

                        }
                    }

                }
            }

            // All slots are reported as in use, including ones that no face touches; the antialias
            // pass skips those.
            _deformedPageGridEdgeCount = _deformedPageGridMaxEdgeCount;
        }

    }

    /**
     * Marks each current face 1 or 0 with isPolygonBackface on the latest destination positions.
     * It therefore has to run after generateCurledPageGridVertices and triangulateCurledPageGrid
     * in a frame; the antialias pass reads the marks.
     */
    private void calcCurledPageGridPolygonBackfaces() {
        if (_deformedPageGridPolygonCount <= 0) {
            return;
        }
        {
            int iterator_var116 = _deformedPageGridPolygonCount;
            for (int polyIndex = 0; polyIndex < iterator_var116; ++polyIndex) {
                int v1 = _deformedPageGridPolygons[polyIndex].vertexIndex[0];
                int v2 = _deformedPageGridPolygons[polyIndex].vertexIndex[1];
                int v3 = _deformedPageGridPolygons[polyIndex].vertexIndex[2];
                _deformedPageGridPolygons[polyIndex].isBackface = isPolygonBackface(v1, v2, v3);
            }
        }

    }

    /**
     * Emits a thin strip along every border edge and along every edge whose two faces differ in
     * isBackface. Each face side gives six vertices: the edge's two vertices with z lowered by 5,
     * plus copies pushed out by the antialias width along the edge normal, forward for front faces
     * and backward for back faces. Edges shared by two faces facing the same way give nothing, and
     * aaEdgeCount receives the number of vertices written.
     */
    private void generateCurledPageGridAntialiasEdges() {
        int meshEdgeIndex23, next_index, diff;
        PolygonMesh edge;
        int v_index, v2;
        PolygonFace poly, poly2;
        cpgaaLineWidths[0] = (_edge_antialias_line_width);
        cpgaaLineWidths[1] = (-_edge_antialias_line_width);
        meshEdgeIndex23 = 0;
        {
            int iterator_var117 = _deformedPageGridEdgeCount;
            for (int meshEdgeIndex01 = 0; meshEdgeIndex01 < iterator_var117; ++meshEdgeIndex01) {

                edge = _deformedPageGridEdges[meshEdgeIndex01];
                poly = null;
                poly2 = null;
                v2 = 0;
                v_index = 0;
                if (edge.polygonCount == 0) {

                    edge = null;
                } else if (edge.polygonCount == 1) {

                    poly = edge.polygon[0];
                    v_index = edge.polygonEdgeIndex[0];
                } else {
                    // diff is 1 or -1 when the faces differ, and the face with isBackface 0 is
                    // taken first either way. diff 0 leaves poly null, so the loop below does not
                    // run.
                    diff = (edge.polygon[0].isBackface - edge.polygon[1].isBackface);
                    if (diff > 0) {

                        poly = edge.polygon[1];
                        v_index = edge.polygonEdgeIndex[1];
                        poly2 = edge.polygon[0];
                        v2 = edge.polygonEdgeIndex[0];
                    } else if (diff < 0) {

                        poly = edge.polygon[0];
                        v_index = edge.polygonEdgeIndex[0];
                        poly2 = edge.polygon[1];
                        v2 = edge.polygonEdgeIndex[1];
                    }
                }

                if (edge != null) {
                    // Runs for poly and then poly2, shifting poly2 into poly; with a single face
                    // it runs once.
                    for (; poly != null; poly = poly2, v_index = v2, poly2 = null) {
                        double d0 = cpgaaLineWidths[poly.isBackface];
                        // The edge at side v_index runs from corner v_index to the next corner,
                        // wrapping from 2 to 0.
                        next_index = v_index + 1;
                        if (next_index == 3) {
                            next_index = 0;
                        }
                        Vertex2 pax = _deformedPageRenderer.getVertex(poly.vertexIndex[v_index]);
                        Vertex2 pby = _deformedPageRenderer.getVertex(poly.vertexIndex[next_index]);
                        // Lowers both grid vertices by 5 in z before they go into the strip.
                        pax.position.z += -5;
                        pby.position.z += -5;
                        cpgaaVtxAP.set(pax.position.x, pax.position.y);
                        cpgaaVtxBP.set(pby.position.x, pby.position.y);
                        cpgaaVtxAbLine.set(cpgaaVtxBP, cpgaaVtxAP);
                        cpgaaVtxAbNormal2.set(cpgaaVtxAbLine.normal.x, cpgaaVtxAbLine.normal.y);
                        cpgaaVtxAbNormal3.set(d0 * cpgaaVtxAbNormal2.x, d0 * cpgaaVtxAbNormal2.y, 0);
                        cpgaaVtxA2.position.set((pax.position.x + cpgaaVtxAbNormal3.x), (pax.position.y + cpgaaVtxAbNormal3.y), (pax.position.z + cpgaaVtxAbNormal3.z));
                        cpgaaVtxA2.texcoord.set(pax.texcoord.x, pax.texcoord.y);
                        cpgaaVtxA2.color = pax.color;
                        cpgaaVtxB2.position.set((pby.position.x + cpgaaVtxAbNormal3.x), (pby.position.y + cpgaaVtxAbNormal3.y), (pby.position.z + cpgaaVtxAbNormal3.z));
                        cpgaaVtxB2.texcoord.set(pby.texcoord.x, pby.texcoord.y);
                        cpgaaVtxB2.color = pby.color;
                        // two triangles forming the edge strip
                        _deformedPageRenderer.setAAEdgeVertice(meshEdgeIndex23++, pby);
                        _deformedPageRenderer.setAAEdgeVertice(meshEdgeIndex23++, pax);
                        _deformedPageRenderer.setAAEdgeVertice(meshEdgeIndex23++, cpgaaVtxB2);
                        _deformedPageRenderer.setAAEdgeVertice(meshEdgeIndex23++, cpgaaVtxB2);
                        _deformedPageRenderer.setAAEdgeVertice(meshEdgeIndex23++, pax);
                        _deformedPageRenderer.setAAEdgeVertice(meshEdgeIndex23++, cpgaaVtxA2);

                    }

                }

            }
        }

        _deformedPageRenderer.aaEdgeCount = (meshEdgeIndex23);
    }

    /**
     * Fills the shadow-above ring by walking the grid border: top row left to right, last column
     * downward, bottom row right to left, first column upward. Each border vertex gives an inner
     * entry at its position and an outer entry pushed away from its inward neighbour by k = (max(z
     * / curlRadius, 0) + 0.01) * curlRadius / 8, so raised parts spread further. Corners get a
     * diagonal push of 1.2 k.
     */
    private void generateShadowAbovePage(double curlRadius) {
        int entries, npos, spos;
        double line_width, z_val, k;
        // Example: curlRadius 40 gives a width of 5. A vertex at z 40 gets k = 1.01 * 5 = 5.05,
        // and a flat one at z -40 gets 0.01 * 5 = 0.05.
        line_width = curlRadius * (0.5 * 0.25);
        entries = 0;
        k = 0;
        sapDelta.set(0, 0, 0);
        sapPosHelper.set(0, 0, 0);

        // first row
        {
            int iterator_var127 = _columns;
            for (npos = 0; npos < iterator_var127; ++npos) {
                _pageCurlShadowRenderer.updateShadowAbove(entries, _deformedPageRenderer.getDestinationPos(npos), sapColor1);
                ++entries;
                // Outward direction for the top row: from the vertex one row down toward the
                // border vertex.
                sapDelta.set((_deformedPageRenderer.getDestinationPos(npos).x - _deformedPageRenderer.getDestinationPos(_columns + npos).x), (_deformedPageRenderer.getDestinationPos(npos).y - _deformedPageRenderer.getDestinationPos(_columns + npos).y), 0);
                sapDelta.normMe();
                z_val = (Math.max((_deformedPageRenderer.getDestinationPos(npos).z / curlRadius), 0) + 0.01);
                k = (z_val * line_width);
                sapPosHelper.set(_deformedPageRenderer.getDestinationPos(npos).x, _deformedPageRenderer.getDestinationPos(npos).y, _deformedPageRenderer.getDestinationPos(npos).z);
                sapPosHelper.addPointAndMul(sapDelta, k);
                _pageCurlShadowRenderer.updateShadowAbove(entries, sapPosHelper, sapColor2);
                ++entries;
            }
        }

        // end of the first row: the last outer point is replaced
        --entries;
        // entries now points at the top-right vertex's outer entry, 2 * columns - 1. It is
        // rewritten with a push away from vertex (row 1, column columns - 2), using k from the
        // last top-row vertex times 1.2.
        spos = (_columns - 1);
        sapDelta.set((_deformedPageRenderer.getDestinationPos(spos).x - _deformedPageRenderer.getDestinationPos(_columns + _columns - 2).x), (_deformedPageRenderer.getDestinationPos(spos).y - _deformedPageRenderer.getDestinationPos(_columns + _columns - 2).y), 0);
        sapDelta.normMe();
        sapPosHelper.set(_deformedPageRenderer.getDestinationPos(spos).x, _deformedPageRenderer.getDestinationPos(spos).y, _deformedPageRenderer.getDestinationPos(spos).z);
        sapPosHelper.addPointAndMul(sapDelta, k * 1.2);
        _pageCurlShadowRenderer.updateShadowAbovePosition(entries, sapPosHelper);
        ++entries;

        // last column
        {
            int iterator_var128 = _rows;
            for (npos = 0; npos < iterator_var128; ++npos) {

                spos = ((npos * _columns) + (_columns - 1));
                _pageCurlShadowRenderer.updateShadowAbove(entries, _deformedPageRenderer.getDestinationPos(spos), sapColor3);
                ++entries;

                // Outward direction for the last column: from the column to its left.
                sapDelta.set((_deformedPageRenderer.getDestinationPos(spos).x - _deformedPageRenderer.getDestinationPos((npos * _columns) + ((_columns - 1) - 1)).x), (_deformedPageRenderer.getDestinationPos(spos).y - _deformedPageRenderer.getDestinationPos((npos * _columns) + ((_columns - 1) - 1)).y), 0);
                sapDelta.normMe();
                z_val = (Math.max((_deformedPageRenderer.getDestinationPos(spos).z / curlRadius), 0) + 0.01);
                k = (z_val * line_width);
                sapPosHelper.set(_deformedPageRenderer.getDestinationPos(spos).x, _deformedPageRenderer.getDestinationPos(spos).y, _deformedPageRenderer.getDestinationPos(spos).z);
                sapPosHelper.addPointAndMul(sapDelta, k);
                _pageCurlShadowRenderer.updateShadowAbove(entries, sapPosHelper, sapColor4);
                ++entries;

            }
        }

        // end of the last column
        --entries;
        // Bottom-right corner, pushed away from (row rows - 2, column columns - 2).
        spos = ((_rows - 1) * _columns + (_columns - 1));
        sapDelta.set((_deformedPageRenderer.getDestinationPos(spos).x - _deformedPageRenderer.getDestinationPos((_rows - 2) * _columns + ((_columns - 1) - 1)).x), (_deformedPageRenderer.getDestinationPos(spos).y - _deformedPageRenderer.getDestinationPos((_rows - 2) * _columns + ((_columns - 1) - 1)).y), 0);
        sapDelta.normMe();
        sapPosHelper.set(_deformedPageRenderer.getDestinationPos(spos).x, _deformedPageRenderer.getDestinationPos(spos).y, _deformedPageRenderer.getDestinationPos(spos).z);
        sapPosHelper.addPointAndMul(sapDelta, k * 1.2);
        _pageCurlShadowRenderer.updateShadowAbovePosition(entries, sapPosHelper);
        ++entries;

        // last row, walked backwards
        {
            int iterator_var129 = _columns;
            for (npos = 0; npos < iterator_var129; ++npos) {

                spos = ((_rows - 1) * _columns + (_columns - 1 - npos));
                _pageCurlShadowRenderer.updateShadowAbove(entries, _deformedPageRenderer.getDestinationPos(spos), sapColor5);
                ++entries;

                // Outward direction for the bottom row: from the row above.
                sapDelta.set((_deformedPageRenderer.getDestinationPos(spos).x - _deformedPageRenderer.getDestinationPos(spos - _columns).x), (_deformedPageRenderer.getDestinationPos(spos).y - _deformedPageRenderer.getDestinationPos(spos - _columns).y), 0);
                sapDelta.normMe();
                z_val = (Math.max((_deformedPageRenderer.getDestinationPos(spos).z / curlRadius), 0) + 0.01);
                k = (z_val * line_width);
                sapPosHelper.set(_deformedPageRenderer.getDestinationPos(spos).x, _deformedPageRenderer.getDestinationPos(spos).y, _deformedPageRenderer.getDestinationPos(spos).z);
                sapPosHelper.addPointAndMul(sapDelta, k);
                _pageCurlShadowRenderer.updateShadowAbove(entries, sapPosHelper, sapColor6);
                ++entries;
            }
        }

        // end of the last row
        --entries;
        // Bottom-left corner, pushed away from (row rows - 2, column 1).
        spos = ((_rows - 1) * _columns);
        sapDelta.set((_deformedPageRenderer.getDestinationPos(spos).x - _deformedPageRenderer.getDestinationPos((_rows - 2) * _columns + 1).x), (_deformedPageRenderer.getDestinationPos(spos).y - _deformedPageRenderer.getDestinationPos((_rows - 2) * _columns + 1).y), 0);
        sapDelta.normMe();
        sapPosHelper.set(_deformedPageRenderer.getDestinationPos(spos).x, _deformedPageRenderer.getDestinationPos(spos).y, _deformedPageRenderer.getDestinationPos(spos).z);
        sapPosHelper.addPointAndMul(sapDelta, k * 1.2);
        _pageCurlShadowRenderer.updateShadowAbovePosition(entries, sapPosHelper);
        ++entries;

        // first column, walked backwards
        {
            int iterator_var130 = _rows;
            for (npos = 0; npos < iterator_var130; ++npos) {

                spos = ((_rows - 1 - npos) * _columns);
                _pageCurlShadowRenderer.updateShadowAbove(entries, _deformedPageRenderer.getDestinationPos(spos), sapColor7);
                ++entries;

                // Outward direction for the first column: from the column to its right.
                sapDelta.set((_deformedPageRenderer.getDestinationPos(spos).x - _deformedPageRenderer.getDestinationPos(spos + 1).x), (_deformedPageRenderer.getDestinationPos(spos).y - _deformedPageRenderer.getDestinationPos(spos + 1).y), 0);
                sapDelta.normMe();
                z_val = (Math.max((_deformedPageRenderer.getDestinationPos(spos).z / curlRadius), 0) + 0.01);
                k = (z_val * line_width);
                sapPosHelper.set(_deformedPageRenderer.getDestinationPos(spos).x, _deformedPageRenderer.getDestinationPos(spos).y, _deformedPageRenderer.getDestinationPos(spos).z);
                sapPosHelper.addPointAndMul(sapDelta, k);
                _pageCurlShadowRenderer.updateShadowAbove(entries, sapPosHelper, sapColor8);
                ++entries;
            }
        }

        // end of the first column
        --entries;
        // Top-left corner, pushed away from (row 1, column 1). entries is back on the final outer
        // slot, 4 * (columns + rows) - 1, for example 79 for 10 by 10.
        k = k * 1.2;
        sapDelta.set((_deformedPageRenderer.getDestinationPos(0).x - _deformedPageRenderer.getDestinationPos(_columns + 1).x), (_deformedPageRenderer.getDestinationPos(0).y - _deformedPageRenderer.getDestinationPos(_columns + 1).y), 0);
        sapDelta.normMe();
        sapPosHelper.set(_deformedPageRenderer.getDestinationPos(0).x, _deformedPageRenderer.getDestinationPos(0).y, _deformedPageRenderer.getDestinationPos(0).z);
        sapPosHelper.addPointAndMul(sapDelta, k);
        _pageCurlShadowRenderer.updateShadowAbovePosition(entries, sapPosHelper);

        // the second point takes the same closing position
        sapDelta.set((_deformedPageRenderer.getDestinationPos(0).x - _deformedPageRenderer.getDestinationPos(_columns + 1).x), (_deformedPageRenderer.getDestinationPos(0).y - _deformedPageRenderer.getDestinationPos(_columns + 1).y), 0);
        sapDelta.normMe();
        sapPosHelper.set(_deformedPageRenderer.getDestinationPos(0).x, _deformedPageRenderer.getDestinationPos(0).y, _deformedPageRenderer.getDestinationPos(0).z);
        sapPosHelper.addPointAndMul(sapDelta, k);
        // Index 1 is the outer entry written for vertex 0 in the first loop.
        _pageCurlShadowRenderer.updateShadowAbovePosition(1, sapPosHelper);
    }

    /**
     * Builds the soft shadow between two curl lines. Each line is extended to the top and bottom
     * of a band around the right page, giving A and B on curlEdge and C and D on curlIner.
     * Triangles (A, B, C) and (B, C, D) are clipped four times against deformedRect and uploaded.
     * render passes curlLineA as curlEdge and curlLineB as curlIner.
     */
    private void generateShadowBelowPage(ClipLine curlEdge, ClipLine curlIner, double curlRadius, Rectangle deformedRect) {
        int i, edigie;
        double d1, dx2, dy2, len2, alpha;
        Rectangle rc;

        // Band: the right rectangle moved left by its own width and passed to growBy with twice
        // its width, keeping its y range.
        sbpRc.setValuesFrom(_rightRect);
        sbpRc.moveBy(-_rightRect.size.x, 0);
        sbpRc.growBy((_rightRect.size.x * 2), 0);

        rc = sbpRc;
        // Parameter along each line where its y reaches the band's top or bottom; a line with
        // direction.y of 0 makes this division non-finite.
        d1 = ((rc.origin.y - curlEdge.p1.y) / curlEdge.direction.y);
        sbpPtA.set((curlEdge.p1.x + (curlEdge.direction.x * d1)), (curlEdge.p1.y + (curlEdge.direction.y * d1)));
        d1 = (((sbpRc.origin.y + sbpRc.size.y) - curlEdge.p2.y) / curlEdge.direction.y);
        sbpPtB.set((curlEdge.p2.x + (curlEdge.direction.x * d1)), (curlEdge.p2.y + (curlEdge.direction.y * d1)));

        d1 = ((sbpRc.origin.y - curlIner.p1.y) / curlIner.direction.y);
        sbpPtC.set((curlIner.p1.x + (curlIner.direction.x * d1)), (curlIner.p1.y + (curlIner.direction.y * d1)));
        d1 = (((sbpRc.origin.y + sbpRc.size.y) - curlIner.p2.y) / curlIner.direction.y);
        sbpPtD.set((curlIner.p2.x + (curlIner.direction.x * d1)), (curlIner.p2.y + (curlIner.direction.y * d1)));

        dx2 = sbpPtA.x - sbpPtC.x;
        dy2 = sbpPtA.y - sbpPtC.y;
        len2 = Math.sqrt(dx2 * dx2 + dy2 * dy2);
        // Alpha depends on the gap between the two lines at the band top: full at 8 units or more,
        // 0.5 at a gap of 4.
        alpha = (len2 < 8 ? (len2 / 8) : 1);
        // All four corners sit at z = -curlRadius - 10.
        sbpVtxA.position.set(sbpPtA.x, sbpPtA.y, (-curlRadius + -10));
        sbpVtxA.color.set(0, 0, 0, 0);
        sbpVtxB.position.set(sbpPtB.x, sbpPtB.y, (-curlRadius + -10));
        sbpVtxB.color.set(0, 0, 0, 0);
        sbpVtxC.position.set(sbpPtC.x, sbpPtC.y, (-curlRadius + -10));
        // C and D carry the shadow alpha while A and B are transparent, so opacity ramps across
        // the strip between the lines.
        sbpVtxC.color.set(0, 0, 0, (alpha));
        sbpVtxD.position.set(sbpPtD.x, sbpPtD.y, (-curlRadius + -10));
        sbpVtxD.color.set(0, 0, 0, (alpha));

        edigie = 0;
        {
            int iterator_var131 = 128;
            for (i = 0; i < iterator_var131; ++i) {

                sbpPolyVtx0[i].position.set(0, 0, 0);
                sbpPolyVtx0[i].color.set(0, 0, 0, 0);

            }
        }

        {
            int iterator_var132 = 128;
            for (i = 0; i < iterator_var132; ++i) {

                sbpPolyVtx1[i].position.set(0, 0, 0);
                sbpPolyVtx1[i].color.set(0, 0, 0, 0);

            }
        }

        sbpPolyVtx0[0].set(sbpVtxA);
        sbpPolyVtx0[1].set(sbpVtxB);
        sbpPolyVtx0[2].set(sbpVtxC);

        sbpPolyVtx0[3].set(sbpVtxB);
        sbpPolyVtx0[4].set(sbpVtxC);
        sbpPolyVtx0[5].set(sbpVtxD);

        // Two triangles, six vertices, go in before clipping.
        edigie = 2;

        sbpClipRectRightEdge.clipRect = deformedRect;
        sbpClipRectBottomEdge.clipRect = deformedRect;
        sbpClipLeftEdge.clipRect = deformedRect;
        sbpClipTopEdge.clipRect = deformedRect;

        // The four clip passes alternate arrays 0 -> 1 -> 0 -> 1 -> 0, so the result ends in
        // sbpPolyVtx0. Each pass returns the new triangle count, which the next pass takes as its
        // input count.
        edigie = UrlTemplate.splitTriangles(sbpSvTempA, sbpSvTempB, sbpSvTempC,
                sbpClipRectRightEdge,
                sbpPolyVtx0, edigie, sbpPolyVtx1);

        edigie = UrlTemplate.splitTriangles(
                sbpSvTempA, sbpSvTempB, sbpSvTempC,
                sbpClipRectBottomEdge,
                sbpPolyVtx1, edigie, sbpPolyVtx0);

        edigie = UrlTemplate.splitTriangles(sbpSvTempA, sbpSvTempB, sbpSvTempC, sbpClipLeftEdge, sbpPolyVtx0, edigie, sbpPolyVtx1);
        edigie = UrlTemplate.splitTriangles(sbpSvTempA, sbpSvTempB, sbpSvTempC, sbpClipTopEdge, sbpPolyVtx1, edigie, sbpPolyVtx0);

        {
            int iterator_var133 = edigie;
            // Copies three vertices per triangle into the shadow renderer, and sets its point
            // count to match.
            for (i = 0; i < iterator_var133; ++i) {

                _pageCurlShadowRenderer.updateShadowBelow(i * 3, sbpPolyVtx0[i * 3]);
                _pageCurlShadowRenderer.updateShadowBelow(i * 3 + 1, sbpPolyVtx0[i * 3 + 1]);
                _pageCurlShadowRenderer.updateShadowBelow(i * 3 + 2, sbpPolyVtx0[i * 3 + 2]);
            }
        }

        _pageCurlShadowRenderer.shadowBelowPoints = (edigie * 3);
    }

    /**
     * Stores a new drag target and notes that an update arrived, unless endCurl has already run.
     * render then eases toward the new target.
     */
    public void update(Vector2D npos) {
        if (!this._gotEndCurl) {
            _targetPos.set(npos.x, npos.y);
            this._gotUpdate = true;
        }

    }

    /**
     * Starts a curl. Page models and pageDist are stored even for inMode -1, which then returns
     * without touching mode or positions. Otherwise the start snaps to the outer page edge, the
     * current point starts a few units away from it, and the target is the pointer. _rightRect,
     * and _leftRect for mode 3, are read here, so they need to be set beforehand; both start null.
     */
    public void beginCurl(Vector2D npos, int inMode, int pageDist, PageModel left, PageModel right) {
        double halfHeight, offsetY;
        this.pageModels[0] = left;
        this.pageModels[1] = right;
        this._pageDist = pageDist;
        if (inMode == -1) {
            return;
        }
        this.mode = (inMode);
        _startPos.set(npos.x, npos.y);
        this._wasPageTurned = false;
        this._gotUpdate = false;
        this._gotEndCurl = false;
        // A pointer y greater than half the page height gives an initial y offset of -5, otherwise
        // +5.
        halfHeight = (currentPageRect().height() * 0.5);
        offsetY = (npos.y > halfHeight ? -5 : 5);
        switch (mode) {
            case 0:
                _startPos.x = (_rightRect.right());
                // Modes 0 and 2: the current point starts 5 left of the right edge, shifted by
                // offsetY.
                _currentPos.set((_startPos.x - 5), (_startPos.y + offsetY));
                break;
            case 1:
                _startPos.x = (_rightRect.right());
                _currentPos.set(_startPos.x, _startPos.y);
                // Mode 1 keeps the start at the right edge but puts the current point half a page
                // width left of the right rectangle, for example 200 left of its left edge for a
                // 400-wide page.
                _currentPos.x = ((_rightRect.left() - (_rightRect.width() * 0.5)));
                break;
            case 2:
                _startPos.x = (_rightRect.right());
                _currentPos.set((_startPos.x - 5), (_startPos.y + offsetY));
                break;
            case 3:
                _startPos.x = (_leftRect.left());
                // Mode 3 mirrors modes 0 and 2: the start is at the left page's left edge and the
                // current point 5 to its right.
                _currentPos.set((_startPos.x + 5), (_startPos.y + offsetY));
                break;
        }
        _targetPos.set(npos.x, npos.y);
        _prevCurrentPos.set(_currentPos.x, _currentPos.y);

    }

    /**
     * Returns false until endCurl has run. After that it is true once the eased point is within 2
     * units of the start or more than 2 * right width - 4 away (796 for a 400-wide page), matching
     * the targets endCurl sets, which are 1 or about two widths from the start.
     */
    public boolean isCurlFinished() {
        double distance, limit;
        if (!_gotEndCurl) {
            return false;
        }
        distance = _currentPos.subsqrt(_startPos);
        limit = ((_rightRect.width() * 2) - 4);
        if (distance < 2) {
            return true;
        }
        return distance > limit;
    }

    /**
     * Decides whether the page turns and sets the final target; repeated calls do nothing. goNext
     * starts as a horizontal drag beyond half the whole area, inverted for mode 1. For orientation
     * 0 in mode 1, a portrait page instead needs more than a quarter of that half width, and a
     * wider page needs less than it. The turn needs toNext and at least one update.
     */
    public void endCurl(boolean toNext) {
        boolean goNext;
        double skip, halfWidth;
        if (this._gotEndCurl) {
            return;
        }
        // Horizontal distance only; the square root of the square is its absolute value.
        skip = Math.sqrt(((_targetPos.x - _startPos.x) * (_targetPos.x - _startPos.x)));
        halfWidth = (wholePageRect().width() * 0.5);
        // Example for mode 0: a whole width of 400 gives a half of 200, and start x 800 with
        // target x 550 gives 250 > 200, so goNext is true. In mode 1 the same drag gives false.
        goNext = ((skip > halfWidth) ^ (mode == 1));

        Rectangle _page_ = currentPageRect();
        // A page narrower than it is tall counts as portrait for the mode 1 override.
        if (_page_.size.x < _page_.size.y) {

            if (_currentOrientation == 0) {
                if (mode == 1) {
                    if (skip > halfWidth / 4) {
                        goNext = true;
                    } else {
                        goNext = false;
                    }
                }

            }
        } else {

            if (_currentOrientation == 0) {
                if (mode == 1) {
                    if (skip < halfWidth) {
                        goNext = true;
                    } else {
                        goNext = false;
                    }
                }

            }
        }

        // Without any update, or with toNext false, the page springs back even when the distance
        // rule said to turn.
        if (this._gotUpdate && (toNext) && goNext) {
            this._wasPageTurned = true;
        } else {
            goNext = false;
            this._wasPageTurned = false;
        }

        // Turn targets go about two page widths from the start, leftward for modes 0 and 2 and
        // rightward for mode 3, except mode 1, which returns to 1 past the start. Spring-back
        // targets stay 1 from the start, except mode 1, which goes two widths left. Example: mode
        // 0 at start x 800 with width 400 turns to x 1.
        if (goNext) {
            switch (mode) {
                case 0:
                    _targetPos.set((_startPos.x - (_rightRect.width() * 2) + 1), _startPos.y);
                    break;
                case 1:
                    _targetPos.set(_startPos.x + 1, _startPos.y);
                    break;
                case 2:
                    _targetPos.set((_startPos.x - (_rightRect.width() * 2) + 1), _startPos.y);
                    break;
                case 3:
                    _targetPos.set((_startPos.x + (_rightRect.width() * 2) - 1), _startPos.y);
                    break;
            }
        } else {
            switch (mode) {
                case 0:
                    _targetPos.set((_startPos.x - 1), _startPos.y);
                    break;
                case 1:
                    _targetPos.set((_startPos.x - (_rightRect.width() * 2)), _startPos.y);
                    break;
                case 2:
                    _targetPos.set((_startPos.x - 1), _startPos.y);
                    break;
                case 3:
                    _targetPos.set((_startPos.x + 1), _startPos.y);
                    break;
            }
        }
        this._gotEndCurl = true;
    }

    /**
     * Per-frame entry. It initialises GL resources on first use, eases the drag point, rebuilds
     * curl geometry and shadows, picks textures, and draws the shadow below, the front side, the
     * shadow above, the back side and, for modes 0 and 1, the portrait back page. er scales the
     * easing step. Returns early while mode is -1 or after shutdown.
     */
    public void render(GL gl, RenderState renderState, int er) {
        TextureImage frontTexture, backTexture;
        boolean flip;
        flip = false;
        ImageDescription[] imgdescr;
        double skip, d1;
        Rectangle rc;
        // Debug lines are initialised even while idle.
        if (_debugLines != null && !_debugLines.initialized) {
            _debugLines.initialize(gl);
        }
        if (this.mode == -1) {
            return;
        }
        if (_deformedPageRenderer == null) {
            return;
        }
        if (!_deformedPageRenderer.initialized) {
            _deformedPageRenderer.initialize(gl);
        }
        if (!_pageCurlShadowRenderer.initialized) {
            _pageCurlShadowRenderer.initialize(gl);
        }
        _prevCurrentPos.set(_currentPos.x, _currentPos.y);

        // Moves er * 0.01 * _follow_speed of the remaining way and snaps to the target when that
        // step would pass it. Example with er 16 moving from x 600 toward 400: the first step is
        // 32 and the next 26.9; er above 100 snaps at once.
        skip = _targetPos.subsqrt(_currentPos);
        d1 = (er * 0.01 * this._follow_speed);
        double _per = (d1);
        renderAdvance.set(((_targetPos.x - _currentPos.x) * _per), (_per * (_targetPos.y - _currentPos.y)));
        // Snapping keeps the point from overshooting when the fraction exceeds 1.
        if (Math.sqrt(renderAdvance.square()) > skip) {
            _currentPos.set(_targetPos.x, _targetPos.y);
        } else {
            _currentPos.addTo(renderAdvance);
        }

        rc = currentPageRect();
        // The first pass, with no offset, gives the curl lines. calcCurledEdgeDistance then
        // measures the drag point against the folded outer edge, and the second pass takes that
        // magnitude as the offset, starting from the first pass's possibly angle-limited start.
        calcDeformParams(0, rc, _startPos, _currentPos, 0, true);
        skip = calcCurledEdgeDistance(deformParams.dragPosition, rc, deformParams.curlRadius, deformParams.curlDiameter, deformParams.curlLineB);
        calcDeformParams(1, rc, deformParams.startPosition, deformParams.dragPosition, Math.abs(skip), true);
        // _currentPos stays the same object, but _startPos becomes cdpStartPos from here on, so
        // beginCurl and calcDeformParams then write into one shared vector.
        _currentPos = deformParams.dragPosition;
        _startPos = (deformParams.startPosition);
        // Vertices are folded about curlLineB.
        generateCurledPageGridVertices(rc, deformParams.curlRadius, deformParams.normRadius, deformParams.curlDiameter, deformParams.curlLineB, _currentPos);
        // The triangulation follows curlLineB's direction and is rebuilt only when that direction
        // switches between the two diagonal cases.
        triangulateCurledPageGrid(gl, deformParams.curlLineB.direction);
        // Backface marks and antialias strips are built only when antialiasing is on.
        if (_enable_edge_antialias) {
            calcCurledPageGridPolygonBackfaces();
            generateCurledPageGridAntialiasEdges();
        }

        _deformedPageRenderer.updateBufferData(gl);

        // Shadow above reads the destination positions written by the vertex pass, so it has to
        // follow it; shadow below uses the two curl lines and the page rectangle.
        generateShadowAbovePage(deformParams.curlRadius);
        generateShadowBelowPage(deformParams.curlLineA, deformParams.curlLineB, deformParams.curlRadius, rc);
        _pageCurlShadowRenderer.updateBufferData(gl);

        // update page textures

        {
            int iterator_var134 = __MAX_PAGE_TYPE__;
            for (int i = 0; i < iterator_var134; ++i) {

                PageModel curPage;
                // The slot is cleared first, so a page without a usable image leaves it null
                // instead of keeping last frame's texture.
                this.pageTextures[i] = null;
                curPage = this.pageModels[i];
                if (curPage != null) {
                    // try the detail levels from the last one down to the first
                    imgdescr = curPage.imageLevelDescriptions;
                    // Detail levels are tried from the last index down, and the first cached image
                    // with a non-empty texture wins.
                    for (int j = imgdescr.length; j > 0; ) {
                        --j;
                        Resource pimg = this.m_image_cache.lookup(gl, this.pageModels[i], imgdescr[j].detailLevel);
                        if (pimg != null) {
                            TextureImage texture = ((PageImage) pimg).singleTexture(gl);
                            if (texture != null && !texture.isEmpty()) {
                                this.pageTextures[i] = texture;
                                break;
                            }
                        }
                    }
                }

            }
        }

        // GL state is set with raw enum values. The front and back passes draw the same deformed
        // mesh and differ in the glCullFace argument, texture and flip flag.
        gl.glPushMatrix();
        gl.glDisable(2929);
        gl.glDepthFunc(515);

        gl.checkGLErrorDebugOnly("PageCurlRenderer.render.start");
        gl.glBlendFunc(770, 771);
        gl.glDisable(2884);

        // ========== draw shadow below page ===================
        gl.glEnable(3042);
        // The shadow below is drawn first, inside its own enable/disable pair, before the page
        // passes.
        _pageCurlShadowRenderer.renderShadowBelow(gl, renderState);
        gl.glDisable(3042);
        gl.checkGLErrorDebugOnly("PageCurlRenderer.render.shadow");
        // ========= draw front page ===========================
        gl.glEnable(2884);
        gl.glCullFace(1029);

        // Front pass: texture slot 0 with flip false; when slot 0 is null the front is skipped.
        frontTexture = this.pageTextures[0];
        if (frontTexture != null) {
            frontTexture.bind(gl);
            if (this._enable_edge_antialias) {
                gl.glDepthMask(false);
                gl.glEnable(3042);
                _deformedPageRenderer.renderAA(gl, renderState, flip, this.pageTextures[0].textureToImageRatioX, this.pageTextures[0].textureToImageRatioY);
                gl.glDisable(3042);
                gl.glDepthMask(true);
            }
            // Draws the deformed grid with the front texture and its texture-to-image ratios.
            _deformedPageRenderer.render(gl, renderState, flip, this.pageTextures[0].textureToImageRatioX, this.pageTextures[0].textureToImageRatioY);
            frontTexture.unbind(gl);
        }

        // ========== draw shadow above page ======================
        gl.checkGLErrorDebugOnly("PageCurlRenderer.render.3");
        gl.glCullFace(1029);
        gl.glEnable(3042);
        gl.glDepthMask(false);
        // The shadow above is drawn between the two sides, with depth writes turned off.
        _pageCurlShadowRenderer.renderShadowAbove(gl, renderState);
        gl.glDisable(3042);
        gl.glDepthMask(true);
        gl.checkGLErrorDebugOnly("PageCurlRenderer.render.4");
        // ============= draw back side ==========================
        gl.glCullFace(1028);
        // Back texture: slot 1, flipped except in mode 1, or slot 0 unflipped when slot 1 is null.
        backTexture = null;
        if (this.pageTextures[1] != null) {
            if (mode == 1) {
                this.pageTextures[1].bind(gl);
                backTexture = this.pageTextures[1];

            } else {
                this.pageTextures[1].bind(gl);
                backTexture = this.pageTextures[1];
                flip = (true);
            }

        } else if (this.pageTextures[0] != null) {
            this.pageTextures[0].bind(gl);
            backTexture = this.pageTextures[0];
        }
        if (backTexture != null) {
            if (this._enable_edge_antialias) {
                gl.glDepthMask(false);
                gl.glEnable(3042);
                _deformedPageRenderer.renderAA(gl, renderState, flip, backTexture.textureToImageRatioX, backTexture.textureToImageRatioY);
                gl.glDisable(3042);
                gl.glDepthMask(true);
            }
            // Same mesh as the front pass, drawn with the other glCullFace setting and the back
            // texture.
            _deformedPageRenderer.render(gl, renderState, flip, backTexture.textureToImageRatioX, backTexture.textureToImageRatioY);
            backTexture.unbind(gl);
        }
        gl.checkGLErrorDebugOnly("PageCurlRenderer.render.5");
        gl.glEnable(3042);
        // Modes 0 and 1 also draw the renderer's portrait back page.
        if (mode == 0 || mode == 1) {
            if (_enable_edge_antialias) {
                gl.glDepthMask(false);
                gl.glEnable(3042);
                gl.glDisable(3042);
                gl.glDepthMask(true);
            }
            gl.glEnable(3042);

            _deformedPageRenderer.renderPortraitBackpage(gl, renderState);
            gl.glDisable(3042);
        }

        gl.checkGLErrorDebugOnly("PageCurlRenderer.render.start debugLines");

        gl.checkGLErrorDebugOnly("PageCurlRenderer.render.end debugLines");

        gl.glDisable(2884);
        gl.glDisable(2929);

        gl.checkGLErrorDebugOnly("PageCurlRenderer.render.end");
        gl.glPopMatrix();

    }

    /**
     * Resolves a script property name. Field names return the live objects (no copies) or boxed
     * numbers, method names return a LuaMethodRef bound to this object, and unknown names go to
     * ScriptObject. Some names differ from the Java fields, such as _page for pageModels and
     * _pageTex for pageTextures; mode returns a method reference while _mode returns the value,
     * and _frame and v return 0.
     */
    @Override
    public Object getProperty(String name, boolean b, boolean b2, boolean b3) {
        Object streamHint;
        switch (name) {
            case "_inner_edge_shadow_width":
                streamHint = (((Object) _inner_edge_shadow_width));
                break;
            case "_cpgv_foot":
                streamHint = ((Object) cpgvFoot);
                break;
            case "_deformedPageGridEdges":
                streamHint = ((Object) _deformedPageGridEdges);
                break;
            case "calcDeformParams":
                streamHint = ((Object) new LuaMethodRef(this
                        , "calcDeformParams"));
                break;
            case "_allowed_drag_dir":
                streamHint = ((Object) allowedDragDir);
                break;
            case "generateCurledPageGridVertices":
                streamHint = ((Object) new LuaMethodRef(this,
                        "generateCurledPageGridVertices"));
                break;
            case "CalcMaxGridEdges":
                streamHint = ((Object) new LuaMethodRef(this,
                        "CalcMaxGridEdges"));
                break;
            case "_debugLineBLUE":
                streamHint = ((Object) _debugLineBLUE);
                break;
            case "_zero_rect":
                streamHint = ((Object) _zero_rect);
                break;
            case "_last_triangulate_dir":
                streamHint = (((Object) _last_triangulate_dir));
                break;
            case "_cdp_help":
                streamHint = ((Object) cdpHelp);
                break;
            case "_cdp_line":
                streamHint = ((Object) cdpLine);
                break;
            case "_cdp_ppp1":
                streamHint = ((Object) cdpPpp1);
                break;
            case "_cdp_ppp2":
                streamHint = ((Object) cdpPpp2);
                break;
            case "_cdp_rect":
                streamHint = ((Object) cdpRect);
                break;
            case "endCurl":
                streamHint = ((Object) new LuaMethodRef(this
                        , "endCurl"));
                break;
            case "setRightDisplayRect":
                streamHint = ((Object) new LuaMethodRef(this,
                        "setRightDisplayRect"));
                break;
            case "fixedEdgeXPos":
                streamHint = ((Object) new LuaMethodRef(this,
                        "fixedEdgeXPos"));
                break;
            case "_frame":
                // Reports 0 regardless of the _frame field.
                streamHint = (((Object) 0));
                break;
            case "_range":
                streamHint = (((Object) _range));
                break;
            case "_tcpg_edge_idx":
                streamHint = ((Object) tcpgEdgeIdx);
                break;
            case "CalcMaxGridPolygons":
                streamHint = ((Object) new LuaMethodRef(this,
                        "CalcMaxGridPolygons"));
                break;
            case "_cdp_dir":
                streamHint = ((Object) cdpDir);
                break;
            case "_cdp_pp1":
                streamHint = ((Object) cdpPp1);
                break;
            case "_cdp_pp2":
                streamHint = ((Object) cdpPp2);
                break;
            case "_sbp_pt_a":
                streamHint = ((Object) sbpPtA);
                break;
            case "_sbp_pt_b":
                streamHint = ((Object) sbpPtB);
                break;
            case "_sbp_pt_c":
                streamHint = ((Object) sbpPtC);
                break;
            case "_sbp_pt_d":
                streamHint = ((Object) sbpPtD);
                break;
            case "_cpgv_texcoord":
                streamHint = ((Object) cpgvTexcoord);
                break;
            case "_cdp_position":
                streamHint = ((Object) cdpPosition);
                break;
            case "_cced_foot":
                streamHint = ((Object) ccedFoot);
                break;
            case "currentPageRect":
                streamHint = ((Object) new LuaMethodRef(this
                        , "currentPageRect"));
                break;
            case "isPolygonBackface":
                streamHint = ((Object) new LuaMethodRef(this,
                        "isPolygonBackface"));
                break;
            case "__MAX_PAGE_TYPE__":
                streamHint = (((Object) __MAX_PAGE_TYPE__));
                break;
            case "beginCurl":
                streamHint = ((Object) new LuaMethodRef(this
                        , "beginCurl"));
                break;
            case "_sbp_poly_vtx0":
                streamHint = ((Object) sbpPolyVtx0);
                break;
            case "_sbp_poly_vtx1":
                streamHint = ((Object) sbpPolyVtx1);
                break;
            case "_debugLineRED":
                streamHint = ((Object) _debugLineRED);
                break;
            case "_sbp_clipTopEdge":
                streamHint = ((Object) sbpClipTopEdge);
                break;
            case "_columns":
                streamHint = (((Object) _columns));
                break;
            case "N_order_edge":
                streamHint = ((Object) N_order_edge);
                break;
            case "render":
                streamHint = ((Object) new LuaMethodRef(this
                        , "render"));
                break;
            case "generateCurledPageGridAntialiasEdges":
                streamHint = ((Object) new LuaMethodRef(this,
                        "generateCurledPageGridAntialiasEdges"));
                break;
            case "_cpgaa_vtx_a_p":
                streamHint = ((Object) cpgaaVtxAP);
                break;
            case "_cpgaa_vtx_b_p":
                streamHint = ((Object) cpgaaVtxBP);
                break;
            case "_currentOrientation":
                streamHint = (((Object) _currentOrientation));
                break;
            case "update":
                streamHint = ((Object) new LuaMethodRef(this
                        , "update"));
                break;
            case "_deformedPageGridPolygons":
                streamHint = ((Object) _deformedPageGridPolygons);
                break;
            case "_debugLines":
                streamHint = ((Object) _debugLines);
                break;
            case "_sbp_vtx_a":
                streamHint = ((Object) sbpVtxA);
                break;
            case "_sbp_vtx_b":
                streamHint = ((Object) sbpVtxB);
                break;
            case "_sbp_vtx_c":
                streamHint = ((Object) sbpVtxC);
                break;
            case "_sbp_vtx_d":
                streamHint = ((Object) sbpVtxD);
                break;
            case "_cdp_addPosVal":
                streamHint = ((Object) cdpAddPosVal);
                break;
            case "_sap_posHelper":
                streamHint = ((Object) sapPosHelper);
                break;
            case "generateShadowAbovePage":
                streamHint = ((Object) new LuaMethodRef(this,
                        "generateShadowAbovePage"));
                break;
            case "_cpgaa_vtx_ab_line":
                streamHint = ((Object) cpgaaVtxAbLine);
                break;
            case "_cpgaa_vtx_a2":
                streamHint = ((Object) cpgaaVtxA2);
                break;
            case "_cpgaa_vtx_b2":
                streamHint = ((Object) cpgaaVtxB2);
                break;
            case "_cdp_tmp_line":
                streamHint = ((Object) cdpTmpLine);
                break;
            case "Z_order_idx":
                streamHint = ((Object) Z_order_idx);
                break;
            case "_gotUpdate":
                streamHint = ((Object) _gotUpdate);
                break;
            case "_gotEndCurl":
                streamHint = ((Object) _gotEndCurl);
                break;
            case "_deform_params":
                streamHint = ((Object) deformParams);
                break;
            case "_cced_prev_pos":
                streamHint = ((Object) ccedPrevPos);
                break;
            case "N_order_idx":
                streamHint = ((Object) N_order_idx);
                break;
            case "_sap_color1":
                streamHint = ((Object) sapColor1);
                break;
            case "_sap_color2":
                streamHint = ((Object) sapColor2);
                break;
            case "_sap_color3":
                streamHint = ((Object) sapColor3);
                break;
            case "_sap_color4":
                streamHint = ((Object) sapColor4);
                break;
            case "_sap_color5":
                streamHint = ((Object) sapColor5);
                break;
            case "_sap_color6":
                streamHint = ((Object) sapColor6);
                break;
            case "_sap_color7":
                streamHint = ((Object) sapColor7);
                break;
            case "_sap_color8":
                streamHint = ((Object) sapColor8);
                break;
            case "_cpgaa_line_widths":
                streamHint = ((Object) cpgaaLineWidths);
                break;
            case "shutdown":
                streamHint = ((Object) new LuaMethodRef(this
                        , "shutdown"));
                break;
            case "_inner_edge_shadow":
                streamHint = (((Object) _inner_edge_shadow));
                break;
            case "MakeGridEdgeIndex":
                streamHint = ((Object) new LuaMethodRef(this,
                        "MakeGridEdgeIndex"));
                break;
            case "m_image_cache":
                streamHint = ((Object) m_image_cache);
                break;
            case "_min_angle_cos":
                streamHint = (((Object) _min_angle_cos));
                break;
            case "_debugLineGREEN":
                streamHint = ((Object) _debugLineGREEN);
                break;
            case "_currentPos":
                streamHint = ((Object) _currentPos);
                break;
            case "v":
                streamHint = (((Object) 0));
                break;
            case "M_PI":
                streamHint = ((Object) M_PI);
                break;
            case "mode":
                // Returns a callable; invoking it returns the same value as _mode.
                streamHint = ((Object) new LuaMethodRef(this
                        , "mode"));
                break;
            case "_sbp_clipRectRightEdge":
                streamHint = ((Object) sbpClipRectRightEdge);
                break;
            case "generateShadowBelowPage":
                streamHint = ((Object) new LuaMethodRef(this,
                        "generateShadowBelowPage"));
                break;
            case "_mode":
                streamHint = ((Object) mode);
                break;
            case "_page":
                streamHint = ((Object) pageModels);
                break;
            case "_rows":
                streamHint = (((Object) _rows));
                break;
            case "_debugLineYELLOW2":
                streamHint = ((Object) _debugLineYELLOW2);
                break;
            case "_follow_speed":
                streamHint = (((Object) _follow_speed));
                break;
            case "isCurlFinished":
                streamHint = ((Object) new LuaMethodRef(this
                        , "isCurlFinished"));
                break;
            case "_cpgv_dlt":
                streamHint = ((Object) cpgvDlt);
                break;
            case "_cpgv_pos":
                streamHint = ((Object) cpgvPos);
                break;
            case "_deformedPageGridPolygonCount":
                streamHint = (((Object) _deformedPageGridPolygonCount));
                break;
            case "_deformedPageRenderer":
                streamHint = ((Object) _deformedPageRenderer);
                break;
            case "_debugLineYELLOW":
                streamHint = ((Object) _debugLineYELLOW);
                break;
            case "calcCurledEdgeDistance":
                streamHint = ((Object) new LuaMethodRef(this,
                        "calcCurledEdgeDistance"));
                break;
            case "_cpgaa_vtx_ab_normal2":
                streamHint = ((Object) cpgaaVtxAbNormal2);
                break;
            case "_cpgaa_vtx_ab_normal3":
                streamHint = ((Object) cpgaaVtxAbNormal3);
                break;
            case "_pageCurlShadowRenderer":
                streamHint = ((Object) _pageCurlShadowRenderer);
                break;
            case "_cpgv_position":
                streamHint = ((Object) cpgvPosition);
                break;
            case "_deformedPageGridMaxPolygonCount":
                streamHint = (((Object) _deformedPageGridMaxPolygonCount));
                break;
            case "Z_order_edge":
                streamHint = ((Object) Z_order_edge);
                break;
            case "_wholePageRect":
                streamHint = ((Object) _wholePageRect);
                break;
            case "setCurrentOrientation":
                streamHint = ((Object) new LuaMethodRef(this,
                        "setCurrentOrientation"));
                break;
            case "triangulateCurledPageGrid":
                streamHint = ((Object) new LuaMethodRef(this,
                        "triangulateCurledPageGrid"));
                break;
            case "_cdp_connectingLine":
                streamHint = ((Object) cdpConnectingLine);
                break;
            case "_render_advance":
                streamHint = ((Object) renderAdvance);
                break;
            case "pageDist":
                streamHint = ((Object) new LuaMethodRef(this
                        , "pageDist"));
                break;
            case "_pageDist":
                streamHint = (((Object) _pageDist));
                break;
            case "_deformedPageGridMaxEdgeCount":
                streamHint = (((Object) _deformedPageGridMaxEdgeCount));
                break;
            case "_enable_edge_antialias":
                streamHint = ((Object) _enable_edge_antialias);
                break;
            case "_sbp_svtempa":
                streamHint = ((Object) sbpSvTempA);
                break;
            case "_sbp_svtempb":
                streamHint = ((Object) sbpSvTempB);
                break;
            case "_sbp_svtempc":
                streamHint = ((Object) sbpSvTempC);
                break;
            case "_prevCurrentPos":
                streamHint = ((Object) _prevCurrentPos);
                break;
            case "_sbp_clipLeftEdge":
                streamHint = ((Object) sbpClipLeftEdge);
                break;
            case "_wasPageTurned":
                streamHint = ((Object) _wasPageTurned);
                break;
            case "_sbp_clipRectBottomEdge":
                streamHint = ((Object) sbpClipRectBottomEdge);
                break;
            case "_rightRect":
                streamHint = ((Object) _rightRect);
                break;
            case "_edge_antialias_line_width":
                streamHint = (((Object) _edge_antialias_line_width));
                break;
            case "_cced_l":
                streamHint = ((Object) ccedL);
                break;
            case "_cdp_p1":
                streamHint = ((Object) cdpP1);
                break;
            case "_cdp_p2":
                streamHint = ((Object) cdpP2);
                break;
            case "_tcpg_idx":
                streamHint = ((Object) tcpgIdx);
                break;
            case "_deformedPageGridEdgeCount":
                streamHint = (((Object) _deformedPageGridEdgeCount));
                break;
            case "wholePageRect":
                streamHint = ((Object) new LuaMethodRef(this
                        , "wholePageRect"));
                break;
            case "setRange":
                streamHint = ((Object) new LuaMethodRef(this,
                        "setRange"));
                break;
            case "_startPos":
                streamHint = ((Object) _startPos);
                break;
            case "_cced_dlt":
                streamHint = ((Object) ccedDlt);
                break;
            case "_cced_pos":
                streamHint = ((Object) ccedPos);
                break;
            case "_cdp_start_pos":
                streamHint = ((Object) cdpStartPos);
                break;
            case "_pageTex":
                streamHint = ((Object) pageTextures);
                break;
            case "_cced_delta":
                streamHint = ((Object) ccedDelta);
                break;
            case "_cdp_line2":
                streamHint = ((Object) cdpLine2);
                break;
            case "_cdp_center":
                streamHint = ((Object) cdpCenter);
                break;
            case "_sap_delta":
                streamHint = ((Object) sapDelta);
                break;
            case "_sbp_rc":
                streamHint = ((Object) sbpRc);
                break;
            case "_leftRect":
                streamHint = ((Object) _leftRect);
                break;
            case "_cpgv_delta":
                streamHint = ((Object) cpgvDelta);
                break;
            case "setLeftDisplayRect":
                streamHint = ((Object) new LuaMethodRef(this,
                        "setLeftDisplayRect"));
                break;
            case "wasPageTurned":
                streamHint = ((Object) new LuaMethodRef(this,
                        "wasPageTurned"));
                break;
            case "_targetPos":
                streamHint = ((Object) _targetPos);
                break;
            case "_cdp_ps_dir":
                streamHint = ((Object) cdpPsDir);
                break;
            case "calcCurledPageGridPolygonBackfaces":
                streamHint = ((Object) new LuaMethodRef(this,
                        "calcCurledPageGridPolygonBackfaces"));
                break;
            default:
                return super.getProperty(name, b, b2, b3);
        }
        return streamHint;
    }

    /**
     * Numeric lookup for the same names. mode is reachable only as _mode here, and unknown names
     * fall back to ScriptObject.
     */
    @Override
    public double getNumberProperty(String name, boolean b, boolean b2) {
        switch (name) {
            case "_inner_edge_shadow_width":
                return (_inner_edge_shadow_width);
            case "_last_triangulate_dir":
                return (_last_triangulate_dir);
            case "_frame":
                return (0);
            case "_range":
                return (_range);
            case "__MAX_PAGE_TYPE__":
                return (__MAX_PAGE_TYPE__);
            case "_columns":
                return (_columns);
            case "_currentOrientation":
                return (_currentOrientation);
            case "_inner_edge_shadow":
                return (_inner_edge_shadow);
            case "_min_angle_cos":
                return (_min_angle_cos);
            case "v":
                return (0);
            case "M_PI":
                return (M_PI);
            case "_mode":
                return (mode);
            case "_rows":
                return (_rows);
            case "_follow_speed":
                return (_follow_speed);
            case "_deformedPageGridPolygonCount":
                return (_deformedPageGridPolygonCount);
            case "_deformedPageGridMaxPolygonCount":
                return (_deformedPageGridMaxPolygonCount);
            case "_pageDist":
                return (_pageDist);
            case "_deformedPageGridMaxEdgeCount":
                return (_deformedPageGridMaxEdgeCount);
            case "_edge_antialias_line_width":
                return (_edge_antialias_line_width);
            case "_deformedPageGridEdgeCount":
                return (_deformedPageGridEdgeCount);
        }
        return super.getNumberProperty(name, b, b2);
    }

    /**
     * Runs a method named by a script, converting arguments with ValueConverter or plain casts in
     * declared order; void methods and setters return null. The display-rectangle setters store
     * the passed object itself, so a caller's later changes reach currentPageRect, wholePageRect,
     * endCurl and the shadow band.
     */
    @Override
    public Object invokeMethod(String name, ValueList params) {
        switch (name) {
            case "calcDeformParams":
                calcDeformParams((int) ValueConverter.toInt(params.get(0)), (Rectangle) (params.get(1)), (Vector2D) (params.get(2)), (Vector2D) (params.get(3)), (double) ValueConverter.toDouble(params.get(4)), (boolean) ValueConverter.toBoolean(params.get(5)));
                break;
            case "generateCurledPageGridVertices":
                return ((Object) generateCurledPageGridVertices((Rectangle) (params.get(0)), (double) ValueConverter.toDouble(params.get(1)), (double) ValueConverter.toDouble(params.get(2)), (double) ValueConverter.toDouble(params.get(3)), (ClipLine) (params.get(4)), (Vector2D) (params.get(5))));
            case "CalcMaxGridEdges":
                return (CalcMaxGridEdges((int) ValueConverter.toInt(params.get(0)), (int) ValueConverter.toInt(params.get(1))));
            case "endCurl":
                endCurl((boolean) ValueConverter.toBoolean(params.get(0)));
                break;
            case "setRightDisplayRect":
                _rightRect = (Rectangle) params.get(0);
                break;
            case "fixedEdgeXPos":
                return ((Object) fixedEdgeXPos());
            case "CalcMaxGridPolygons":
                // Same formula as the constructor's polygon pool size; 10 and 10 give 200.
                return (((((int) ValueConverter.toInt(params.get(0)) * (int) ValueConverter.toInt(params.get(1))) << 1)));
            case "currentPageRect":
                return ((Object) currentPageRect());
            case "isPolygonBackface":
                return ((Object) isPolygonBackface((int) ValueConverter.toInt(params.get(0)), (int) ValueConverter.toInt(params.get(1)), (int) ValueConverter.toInt(params.get(2))));
            case "beginCurl":
                beginCurl((Vector2D) (params.get(0)), (int) ValueConverter.toInt(params.get(1)), (int) ValueConverter.toInt(params.get(2)), (PageModel) (params.get(3)), (PageModel) (params.get(4)));
                break;
            case "render":
                render((GL) (params.get(0)), (RenderState) (params.get(1)), (int) ValueConverter.toInt(params.get(2)));
                break;
            case "generateCurledPageGridAntialiasEdges":
                generateCurledPageGridAntialiasEdges();
                break;
            case "update":
                update((Vector2D) (params.get(0)));
                break;
            case "generateShadowAbovePage":
                generateShadowAbovePage((double) ValueConverter.toDouble(params.get(0)));
                break;
            case "shutdown":
                shutdown((GL) (params.get(0)));
                break;
            case "MakeGridEdgeIndex":
                return (MakeGridEdgeIndex((int) ValueConverter.toInt(params.get(0)), (int) ValueConverter.toInt(params.get(1)), (int) ValueConverter.toInt(params.get(2)), (int) ValueConverter.toInt(params.get(3))));
            // Returns the mode value, the same as getProperty's _mode.
            case "mode":
                return ((Object) mode);
            case "generateShadowBelowPage":
                generateShadowBelowPage((ClipLine) (params.get(0)), (ClipLine) (params.get(1)), (double) ValueConverter.toDouble(params.get(2)), (Rectangle) (params.get(3)));
                break;
            case "isCurlFinished":
                return ((Object) isCurlFinished());
            case "calcCurledEdgeDistance":
                return ((Object) calcCurledEdgeDistance((Vector2D) (params.get(0)), (Rectangle) (params.get(1)), (double) ValueConverter.toDouble(params.get(2)), (double) ValueConverter.toDouble(params.get(3)), (ClipLine) (params.get(4))));
            case "setCurrentOrientation":
                // Affects only endCurl's mode 1 rules.
                _currentOrientation = ValueConverter.toInt(params.get(0));
                break;
            case "triangulateCurledPageGrid":
                triangulateCurledPageGrid((GL) (params.get(0)), (Vector2D) (params.get(1)));
                break;
            case "pageDist":
                return ((Object) (_pageDist));
            case "wholePageRect":
                return ((Object) wholePageRect());
            case "setRange":
                // Every curl size in calcDeformParams scales with this value, which stays 0 until
                // this is called.
                _range = ValueConverter.toDouble(params.get(0));
                break;
            case "setLeftDisplayRect":
                _leftRect = (Rectangle) params.get(0);
                break;
            case "wasPageTurned":
                return ((Object) (_wasPageTurned));
            case "calcCurledPageGridPolygonBackfaces":
                calcCurledPageGridPolygonBackfaces();
                break;
            default:
                return super.invokeMethod(name, params);
        }
        return null;
    }

    /**
     * Lists the property names scripts can enumerate, then adds the base class names. Method names
     * are left out, though getProperty resolves them.
     */
    @Override
    public void registerProperties(ValueList values) {
        values.add((Object) "N_order_edge");
        values.add((Object) "N_order_idx");
        values.add((Object) "Z_order_edge");
        values.add((Object) "Z_order_idx");
        values.add((Object) "v");
        values.add((Object) "_sbp_clipTopEdge");
        values.add((Object) "_sbp_clipLeftEdge");
        values.add((Object) "_sbp_clipRectBottomEdge");
        values.add((Object) "_sbp_clipRectRightEdge");
        values.add((Object) "_sbp_svtempc");
        values.add((Object) "_sbp_svtempb");
        values.add((Object) "_sbp_svtempa");
        values.add((Object) "_sbp_poly_vtx1");
        values.add((Object) "_sbp_poly_vtx0");
        values.add((Object) "_sbp_vtx_d");
        values.add((Object) "_sbp_vtx_c");
        values.add((Object) "_sbp_vtx_b");
        values.add((Object) "_sbp_vtx_a");
        values.add((Object) "_sbp_pt_d");
        values.add((Object) "_sbp_pt_c");
        values.add((Object) "_sbp_pt_b");
        values.add((Object) "_sbp_pt_a");
        values.add((Object) "_sbp_rc");
        values.add((Object) "_sap_color8");
        values.add((Object) "_sap_color7");
        values.add((Object) "_sap_color6");
        values.add((Object) "_sap_color5");
        values.add((Object) "_sap_color4");
        values.add((Object) "_sap_color3");
        values.add((Object) "_sap_color2");
        values.add((Object) "_sap_color1");
        values.add((Object) "_sap_posHelper");
        values.add((Object) "_sap_delta");
        values.add((Object) "_cpgaa_vtx_b2");
        values.add((Object) "_cpgaa_vtx_a2");
        values.add((Object) "_cpgaa_vtx_ab_normal3");
        values.add((Object) "_cpgaa_vtx_ab_normal2");
        values.add((Object) "_cpgaa_vtx_ab_line");
        values.add((Object) "_cpgaa_vtx_b_p");
        values.add((Object) "_cpgaa_vtx_a_p");
        values.add((Object) "_cpgaa_line_widths");
        values.add((Object) "_tcpg_edge_idx");
        values.add((Object) "_tcpg_idx");
        values.add((Object) "_cpgv_position");
        values.add((Object) "_cpgv_dlt");
        values.add((Object) "_cpgv_delta");
        values.add((Object) "_cpgv_foot");
        values.add((Object) "_cpgv_pos");
        values.add((Object) "_cpgv_texcoord");
        values.add((Object) "_cced_l");
        values.add((Object) "_cced_dlt");
        values.add((Object) "_cced_delta");
        values.add((Object) "_cced_foot");
        values.add((Object) "_cced_pos");
        values.add((Object) "_cced_prev_pos");
        values.add((Object) "_cdp_line2");
        values.add((Object) "_cdp_line");
        values.add((Object) "_cdp_tmp_line");
        values.add((Object) "_cdp_connectingLine");
        values.add((Object) "_cdp_ppp2");
        values.add((Object) "_cdp_ppp1");
        values.add((Object) "_cdp_pp2");
        values.add((Object) "_cdp_pp1");
        values.add((Object) "_cdp_p2");
        values.add((Object) "_cdp_p1");
        values.add((Object) "_cdp_center");
        values.add((Object) "_cdp_dir");
        values.add((Object) "_cdp_ps_dir");
        values.add((Object) "_cdp_addPosVal");
        values.add((Object) "_cdp_position");
        values.add((Object) "_cdp_start_pos");
        values.add((Object) "_cdp_help");
        values.add((Object) "_cdp_rect");
        values.add((Object) "_render_advance");
        values.add((Object) "_zero_rect");
        values.add((Object) "_deform_params");
        values.add((Object) "_pageTex");
        values.add((Object) "_last_triangulate_dir");
        values.add((Object) "_gotEndCurl");
        values.add((Object) "_gotUpdate");
        values.add((Object) "_wasPageTurned");
        values.add((Object) "_range");
        values.add((Object) "_frame");
        values.add((Object) "_allowed_drag_dir");
        values.add((Object) "_min_angle_cos");
        values.add((Object) "_inner_edge_shadow_width");
        values.add((Object) "_inner_edge_shadow");
        values.add((Object) "_follow_speed");
        values.add((Object) "_edge_antialias_line_width");
        values.add((Object) "_enable_edge_antialias");
        values.add((Object) "_columns");
        values.add((Object) "_rows");
        values.add((Object) "_rightRect");
        values.add((Object) "_leftRect");
        values.add((Object) "_targetPos");
        values.add((Object) "_prevCurrentPos");
        values.add((Object) "_currentPos");
        values.add((Object) "_startPos");
        values.add((Object) "_page");
        values.add((Object) "_deformedPageGridMaxEdgeCount");
        values.add((Object) "_deformedPageGridEdgeCount");
        values.add((Object) "_deformedPageGridEdges");
        values.add((Object) "_deformedPageGridMaxPolygonCount");
        values.add((Object) "_deformedPageGridPolygonCount");
        values.add((Object) "_deformedPageGridPolygons");
        values.add((Object) "_debugLineYELLOW2");
        values.add((Object) "_debugLineYELLOW");
        values.add((Object) "_debugLineRED");
        values.add((Object) "_debugLineBLUE");
        values.add((Object) "_debugLineGREEN");
        values.add((Object) "_debugLines");
        values.add((Object) "_pageCurlShadowRenderer");
        values.add((Object) "_wholePageRect");
        values.add((Object) "_deformedPageRenderer");
        values.add((Object) "m_image_cache");
        values.add((Object) "_pageDist");
        values.add((Object) "_mode");
        values.add((Object) "_currentOrientation");
        values.add((Object) "__MAX_PAGE_TYPE__");
        values.add((Object) "M_PI");
        super.registerProperties(values);
    }

    /**
     * Size of the edge slot pool: (mlen + 1)(nlen + 1) + (mlen + 1)(nlen + 2) + (mlen + 2)(nlen +
     * 1), for example 385 for 10 by 10. That covers every index MakeGridEdgeIndex produces for the
     * cells when width is mlen.
     */
    private static int CalcMaxGridEdges(int mlen, int nlen) {
        return ((mlen + 1) * (nlen + 1) + (mlen + 1) * (nlen + 1 + 1) + (mlen + 1 + 1) * (nlen + 1));
    }

    /**
     * Each grid point (i, j) owns three consecutive slots, in rows of width + 1 points. The low
     * two bits of edge add 0 to 3, so 3 lands on slot 0 of (i + 1, j), and bit 2 moves one row
     * down. Example with width 10, i 2, j 1, edge 5: 6 + 1 + 2 * 11 * 3 = 73, the same slot as
     * code 1 of (2, 2).
     */
    private static int MakeGridEdgeIndex(int i, int j, int edge, int width) {
        return (i * 3) + (edge & 3) + (j + (edge >> 2)) * (width + 1) * 3;
    }
}
