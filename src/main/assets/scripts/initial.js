/* The article page's lines: every element with a data-time ("hh:mm:ss") is one line. Each line is
   reported to the player once; a tap on a line plays from it, a tap on its note mark opens a note
   on it, and the marks show the lines' comment counts. Chinese lines (.china) follow the player's
   switch. Both players' bridges (window.readBrowserApi) are served. */
(function () {
  if (window.readerController) return;
  var api = window.readBrowserApi;
  var lines = document.querySelectorAll('[data-time]');
  var ids = '';
  for (var i = 0; i < lines.length; i++) {
    var line = lines[i];
    if (!line.id) line.id = 'line' + i;
    var text = line.textContent;
    line.setAttribute('data-text', text);
    var md5 = api.md5Text ? api.md5Text(text) : api.md5(text);
    ids += md5 + ',';
    if (api.addLineTime) api.addLineTime(line.id, line.getAttribute('data-time'));
    else api.addLine(line.id, line.getAttribute('data-time'));
    line.onclick = function () {
      if (api.seekTo) api.seekTo(this.id, this.getAttribute('data-time'));
      else api.play(this.id, this.getAttribute('data-time'));
    };
    var mark = document.createElement('span');
    mark.className = 'noteMark';
    mark.setAttribute('data-md5', md5);
    mark.textContent = ' \u270E';
    mark.onclick = (function (id, sentence) {
      return function (e) {
        e.stopPropagation();
        if (api.openNoteFromPage) api.openNoteFromPage(id, sentence);
        else api.showNote(sentence, id);
      };
    })(line.id, text);
    line.appendChild(mark);
  }
  window.readerController = {
    addCommentStat: function (stat) {
      var datas = stat.datas || [];
      for (var j = 0; j < datas.length; j++) {
        var marks = document.querySelectorAll('.noteMark[data-md5="' + datas[j].targetId + '"]');
        for (var k = 0; k < marks.length; k++) {
          if (datas[j].count > 0) marks[k].textContent = ' \u270E' + datas[j].count;
        }
      }
    }
  };
  var chinese = api.isChineseOn ? api.isChineseOn() : api.chineseOpen();
  if (chinese == 'close') $('.china,chinese').hide();
  if (ids) {
    if (api.showNoteFromPage) api.showNoteFromPage(ids);
    else api.showNoteInfo(ids);
  }
})();
