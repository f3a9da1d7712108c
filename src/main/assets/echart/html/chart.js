var COLORS = ['#1E88E5', '#E53935', '#43A047'];

function num(v) {
    var n = Number(v);
    return isFinite(n) ? n : null;
}

function list(a) {
    return (a && a.length !== undefined) ? a : [];
}

function prep(id) {
    var c = document.getElementById(id);
    var r = window.devicePixelRatio || 1;
    var w = c.clientWidth || 300, h = c.clientHeight || 150;
    c.width = Math.round(w * r);
    c.height = Math.round(h * r);
    var g = c.getContext('2d');
    g.setTransform(r, 0, 0, r, 0, 0);
    g.clearRect(0, 0, w, h);
    g.font = '11px sans-serif';
    return {g: g, w: w, h: h, l: 44, r: 8, t: 22, b: 18};
}

function bounds(series, withZero) {
    var lo = Infinity, hi = -Infinity;
    for (var s = 0; s < series.length; s++) {
        var a = list(series[s]);
        for (var i = 0; i < a.length; i++) {
            var v = num(a[i]);
            if (v === null) continue;
            if (v < lo) lo = v;
            if (v > hi) hi = v;
        }
    }
    if (lo === Infinity) { lo = 0; hi = 1; }
    if (withZero) { lo = Math.min(lo, 0); hi = Math.max(hi, 0); }
    if (lo === hi) { lo -= 1; hi += 1; }
    return [lo, hi];
}

function fmt(v) {
    var a = Math.abs(v);
    return a >= 100 ? v.toFixed(0) : (a >= 1 ? v.toFixed(2) : v.toFixed(3));
}

function pad2(n) {
    return (n < 10 ? '0' : '') + n;
}

function timeLabel(ms) {
    var n = num(ms);
    if (n === null) return '';
    var d = new Date(n);
    return pad2(d.getHours()) + ':' + pad2(d.getMinutes()) + ':' + pad2(d.getSeconds());
}

function frame(p, title, lo, hi, names) {
    var g = p.g, x0 = p.l, x1 = p.w - p.r, y0 = p.t, y1 = p.h - p.b;
    g.fillStyle = '#333333';
    g.textAlign = 'left';
    g.textBaseline = 'top';
    g.fillText(title, 4, 4);
    var lx = x1;
    g.textAlign = 'right';
    for (var i = names.length - 1; i >= 0; i--) {
        g.fillStyle = COLORS[i % COLORS.length];
        g.fillText(names[i], lx, 4);
        lx -= g.measureText(names[i]).width + 10;
    }
    g.strokeStyle = '#BDBDBD';
    g.lineWidth = 1;
    g.beginPath();
    g.moveTo(x0, y0); g.lineTo(x0, y1); g.lineTo(x1, y1);
    g.stroke();
    g.fillStyle = '#757575';
    g.textAlign = 'right';
    g.textBaseline = 'middle';
    g.fillText(fmt(hi), x0 - 3, y0);
    g.fillText(fmt(lo), x0 - 3, y1);
}

function yOf(p, v, lo, hi) {
    var y0 = p.t, y1 = p.h - p.b;
    return y1 - (v - lo) / (hi - lo) * (y1 - y0);
}

function drawLines(id, title, xs, series, names) {
    var p = prep(id), g = p.g;
    var b = bounds(series, false), lo = b[0], hi = b[1];
    frame(p, title, lo, hi, names);
    var n = 0;
    for (var s = 0; s < series.length; s++) n = Math.max(n, list(series[s]).length);
    var x0 = p.l, x1 = p.w - p.r;
    function xOf(i) { return n > 1 ? x0 + i * (x1 - x0) / (n - 1) : (x0 + x1) / 2; }
    for (s = 0; s < series.length; s++) {
        var a = list(series[s]);
        g.strokeStyle = COLORS[s % COLORS.length];
        g.fillStyle = COLORS[s % COLORS.length];
        g.lineWidth = 1.5;
        g.beginPath();
        var started = false;
        for (var i = 0; i < a.length; i++) {
            var v = num(a[i]);
            if (v === null) { started = false; continue; }
            var x = xOf(i), y = yOf(p, v, lo, hi);
            if (started) g.lineTo(x, y); else g.moveTo(x, y);
            started = true;
        }
        g.stroke();
        if (a.length === 1 && num(a[0]) !== null) {
            g.fillRect(xOf(0) - 2, yOf(p, num(a[0]), lo, hi) - 2, 4, 4);
        }
    }
    xs = list(xs);
    if (xs.length > 0) {
        g.fillStyle = '#757575';
        g.textBaseline = 'bottom';
        g.textAlign = 'left';
        g.fillText(timeLabel(xs[0]), x0, p.h - 2);
        if (xs.length > 1) {
            g.textAlign = 'right';
            g.fillText(timeLabel(xs[xs.length - 1]), x1, p.h - 2);
        }
    }
}

function drawBars(id, title, series, names) {
    var p = prep(id), g = p.g;
    var b = bounds(series, true), lo = b[0], hi = b[1];
    frame(p, title, lo, hi, names);
    var n = 0;
    for (var s = 0; s < series.length; s++) n = Math.max(n, list(series[s]).length);
    if (n === 0) return;
    var x0 = p.l, x1 = p.w - p.r, slot = (x1 - x0) / n;
    var bw = Math.max(1, slot * 0.8 / series.length);
    var zero = yOf(p, 0, lo, hi);
    g.strokeStyle = '#9E9E9E';
    g.beginPath(); g.moveTo(x0, zero); g.lineTo(x1, zero); g.stroke();
    for (s = 0; s < series.length; s++) {
        var a = list(series[s]);
        g.fillStyle = COLORS[s % COLORS.length];
        for (var i = 0; i < a.length; i++) {
            var v = num(a[i]);
            if (v === null) continue;
            var x = x0 + i * slot + slot * 0.1 + s * bw, y = yOf(p, v, lo, hi);
            g.fillRect(x, Math.min(y, zero), bw, Math.max(1, Math.abs(zero - y)));
        }
    }
    g.fillStyle = '#757575';
    g.textBaseline = 'bottom';
    g.textAlign = 'center';
    var first = (n === 24) ? 0 : 1;
    var step = Math.max(1, Math.ceil(n / 12));
    for (i = 0; i < n; i += step) g.fillText(String(i + first), x0 + (i + 0.5) * slot, p.h - 2);
}
