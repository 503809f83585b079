/* Highlights the line being played: the player calls playController.selectLine(lineId); the video
   player hands the lines' comment stats (JSON text) to playController.addData for the note marks. */
(function () {
  if (window.playController) return;
  var style = document.createElement('style');
  style.textContent = '.playing { color: rgb(217, 83, 79); } .noteMark { color: gray; }';
  document.getElementsByTagName('head')[0].appendChild(style);
  window.playController = {
    selectLine: function (id) {
      var old = document.querySelector('.playing');
      if (old) old.className = old.className.replace(/\s*playing/, '');
      var line = document.getElementById(id);
      if (line) {
        line.className += ' playing';
        line.scrollIntoView();
      }
    },
    addData: function (json) {
      window.readerController.addCommentStat(JSON.parse(json));
    }
  };
})();
